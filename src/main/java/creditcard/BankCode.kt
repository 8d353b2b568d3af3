/*
 * Maps card issuer codes to the colours and logo drawables used to draw a card face. Each entry
 * holds a card colour, a text colour, an optional large logo, a small logo and a code string.
 * fromCode turns a code received with card data into an entry, and falls back to Default for any
 * code no entry carries. colorInt and textColorInt recompute ARGB ints from the Compose colours on
 * every read.
 */
package creditcard

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.velmevia.mobile.R

/**
 * Text colour on every card face but KakaoBank (white on the dark card colours).
 */
private val defaultTextColor = Color(0xFFFFFFFF)

/**
 * logoRes is nullable and defaults to null, and only Default leaves it out, so code that draws the
 * large logo must handle null for Default; smallLogoRes is required on every entry. code is the
 * key that fromCode compares by exact string equality, so codes must stay distinct: with a
 * duplicate, the later entry could never be returned by fromCode.
 */
enum class BankCode(
    val color: Color,
    val textColor: Color,
    @DrawableRes val logoRes: Int? = null,
    @DrawableRes val smallLogoRes: Int,
    val code: String
) {
    // Entries may share looks but never codes: KEBHana and Hana use the same colour and logos
    // under codes 03 and 16, and GwangjuBank and JeonbukBank share a colour, so only the code
    // tells them apart.
    Shinhan(
        color = Color(0xFF011B64),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_shinhan,
        smallLogoRes = R.drawable.img_bank_shinhan_small,
        code = "06"
    ),
    Samsung(
        color = Color(0xFF4981F0),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_samsung,
        smallLogoRes = R.drawable.img_bank_samsung_small,
        code = "04"
    ),
    KB(
        color = Color(0xFF625B4E),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_kb,
        smallLogoRes = R.drawable.img_bank_kb_small,
        code = "02"
    ), // 국민은행
    BC(
        color = Color(0xFF595656),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_bc,
        smallLogoRes = R.drawable.img_bank_bc_small,
        code = "01"
    ),
    NH(
        color = Color(0xFF03A64A),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_nh,
        smallLogoRes = R.drawable.img_bank_nh_small,
        code = "12"
    ), // 농협
    Lotte(
        color = Color(0xFFE60012),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_lotte,
        smallLogoRes = R.drawable.img_bank_lotte_small,
        code = "08"
    ), // 롯데
    Citi(
        color = Color(0xFF004681),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_citi,
        smallLogoRes = R.drawable.img_bank_citi_small,
        code = "11"
    ),
    Woori(
        color = Color(0xFF0067AC),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_woori,
        smallLogoRes = R.drawable.img_bank_woori_small,
        code = "15"
    ),
    GwangjuBank(
        color = Color(0xFF002D6A),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_kwangju,
        smallLogoRes = R.drawable.img_bank_jeonbuk_small,
        code = "21"
    ),
    JeonbukBank(
        color = Color(0xFF002D6A),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_jeonbuk,
        smallLogoRes = R.drawable.img_bank_jeonbuk_small,
        code = "22"
    ),
    SHBank(
        color = Color(0xFF0069B4),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_soohyup,
        smallLogoRes = R.drawable.img_bank_soohyup_small,
        code = "13"
    ),
    JejuBank(
        color = Color(0xFF6F7271),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_jeju,
        smallLogoRes = R.drawable.img_bank_shinhan_small,
        code = "23"
    ),
    Hyundai(
        color = Color(0xFF231F20),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_hyundai,
        smallLogoRes = R.drawable.img_bank_hyundai_small,
        code = "07"
    ),
    KDBBank(
        color = Color(0xFF033878),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_kdb,
        smallLogoRes = R.drawable.img_bank_kdb_small,
        code = "36"
    ),
    KEBHana(
        color = Color(0xFF231916),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_hana,
        smallLogoRes = R.drawable.img_bank_hana_small,
        code = "03"
    ),// 외환은행
    Hana(
        color = Color(0xFF231916),
        textColor = defaultTextColor,
        logoRes = R.drawable.img_bank_hana,
        smallLogoRes = R.drawable.img_bank_hana_small,
        code = "16"
    ),
    KakaoBank(
        color = Color(0xFFFFE300),
        textColor = Color(0xFF263238),
        logoRes = R.drawable.img_bank_kakao,
        smallLogoRes = R.drawable.img_bank_kakao_small,
        code = "37"
    ),
    Default(
        color = Color(0xFF0099FF),
        smallLogoRes = R.drawable.icn_card_24,
        textColor = defaultTextColor,
        code = ""
    );

    /** Card colour as an ARGB int, for views. */
    val colorInt: Int get() = color.toArgb()

    /** Text colour as an ARGB int, for views. */
    val textColorInt: Int get() = textColor.toArgb()

    companion object {
        // Scans the entries in declaration order and returns the first whose code equals the
        // argument exactly. Nothing is trimmed or padded, so a code such as "6" does not match
        // Shinhan's "06" and yields Default, as any unknown code does.
        fun fromCode(code: String): BankCode {
            return entries.find { it.code == code } ?: Default
        }
    }
}
