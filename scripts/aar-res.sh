#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, rewrites what Debian's aapt can't read
# in their resources, links src/main/res with them into R (target/generated-sources/r)
# and target/resources.ap_, and unpacks their classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
stamp="$T/aar/.unpacked"
if [ ! -f "$stamp" ]; then
  for a in "$T"/aar/*.aar; do
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
      python3 - "$d/res" <<'PY'
import os, re, sys
root = sys.argv[1]
macros = {}
files = []
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(".xml"):
            files.append(os.path.join(dp, f))
for p in files:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
        macros[m.group(1)] = m.group(2).strip()
for p in files:
    s = open(p, encoding="utf-8").read()
    o = s
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
    s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
               r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
    s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', s)
    s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if os.sep + "layout" in p:
        s = s.replace('"@id/', '"@+id/')
    if s != o:
        open(p, "w", encoding="utf-8").write(s)
PY
    fi
  done
  touch "$stamp"
fi
# aapt2, which keeps the attribute ids that res/values/public.xml gives (aapt 1 numbers attributes
# 0x7f01....). Each folder is compiled, then linked as overlays: the libraries, then the app's own
# resources, each later one winning.
flat="$T/aapt2"
rm -rf "$flat"; mkdir -p "$flat"
overlays=() pkgs=()
for d in "$T"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$flat/$(basename "$d").zip"
    overlays+=(-R "$flat/$(basename "$d").zip")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
aapt2 compile --dir src/main/res -o "$flat/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$T/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java "$T/generated-sources/r" --extra-packages "$extra" \
  --auto-add-overlay --no-version-vectors "${overlays[@]}" -R "$flat/app.zip" "${assets[@]}"
