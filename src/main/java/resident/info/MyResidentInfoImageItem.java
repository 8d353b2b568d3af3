/*
 * Holds the path, download path and key of one resident-info image in three public string fields
 * that start out null, and toString prints all three.
 */
package resident.info;

/* 거주자 정보 이미지 아이템
 * */
public final class MyResidentInfoImageItem {

    /* 이미지 경로 */
    public String path;

    /* 이미지 다운로드 경로 */
    public String downPath;

    /* 이미지 Key */
    public String keySet;

    public MyResidentInfoImageItem() {}

    /**
     * The int argument is ignored, so this builds the same object as the no-argument constructor.
     */
    public MyResidentInfoImageItem(int i) {}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MyResidentInfoImageItem{");
        sb.append("downPath='").append(downPath).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", keySet='").append(keySet).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
