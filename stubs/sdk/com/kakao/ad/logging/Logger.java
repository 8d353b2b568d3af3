// Stand-in for the Kakao ad tracker (not served by any registry): a sink for the tracker's log lines.
// level: 32 verbose, 16 debug, 8 info, 4 warn, 2 error.
package com.kakao.ad.logging;

public interface Logger {
    void log(int level, String message, Throwable throwable);
}
