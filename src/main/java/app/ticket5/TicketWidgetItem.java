/*
 * Plain holder for one ticket widget entry, with its title, subtitle, car number, caption, status
 * and payment sequence, plus a toString that lists them.
 */
package app.ticket5;

public final class TicketWidgetItem {

    public String title;
    public String subTitle;
    public String carNum;
    public String caption;
    public Enum status;
    public long paymentSeq;

    @Override
    public String toString() {
        return "TicketWidgetItem{title='" + this.title + '\'' + ", subTitle='" + this.subTitle + '\'' + ", carNum='" + this.carNum + '\'' + ", caption='" + this.caption + '\'' + ", isExist='" + false + '\'' + ", status=" + this.status + ", paymentSeq=" + this.paymentSeq + '}';
    }
}
