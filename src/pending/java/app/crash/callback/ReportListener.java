/*
 * Single-method callback that receives one crash Report.
 */
package app.crash.callback;

import crashdata.Report;

public interface ReportListener {
    void onReport(Report report);
}
