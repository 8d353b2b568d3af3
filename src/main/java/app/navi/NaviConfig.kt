/*
 * Snapshots the Kakao SDK's application context info and server hosts at construction; the same
 * applicationContextInfo object fills both applicationInfo and contextInfo.
 */
package app.navi

import com.kakao.sdk.common.model.ApplicationInfo
import com.kakao.sdk.common.model.ContextInfo
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.common.KakaoSdk

class NaviConfig {
    val applicationInfo: ApplicationInfo
    val contextInfo: ContextInfo
    val serverHosts: ServerHosts

    init {
        val applicationContextInfo = KakaoSdk.applicationContextInfo
        val hosts = KakaoSdk.hosts
        this.applicationInfo = applicationContextInfo
        this.contextInfo = applicationContextInfo
        this.serverHosts = hosts
    }

    companion object {
        /**
         * Built on first access and then reused, so later reassignments of the KakaoSdk properties
         * are not reflected here.
         */
        val instance by lazy { NaviConfig() }
    }
}
