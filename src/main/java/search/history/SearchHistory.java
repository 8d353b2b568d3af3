package search.history;

/**
 * 검색 히스토리 하나의 아이템
 * */
public final class SearchHistory {

    // 검색 항목 종류
    public String type = "PLACE";

    // 순번
    public long seq;

    // 검색 대상 이름
    public String name = "";

    // 주소 or 상세 주소
    public String address;

    // 위도
    public double latitude;

    // 경도
    public double longitude;

    // 업데이트한 시간(ms)
    public long updateTimeMills;

    /**
     * Nulls are printed as the text "null", so a missing address shows as address='null'; a new
     * field needs its own append to appear here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SearchHistory{");
        sb.append("type='").append(type).append('\'');
        sb.append(", seq=").append(seq);
        sb.append(", name='").append(name).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", updateTimeMills=").append(updateTimeMills);
        sb.append('}');
        return sb.toString();
    }

}
