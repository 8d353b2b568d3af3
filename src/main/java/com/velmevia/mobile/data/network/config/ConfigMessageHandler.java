/*
 * Handler callback that routes messages by kind. Kind 0 lets ApiSettingsV2.handleServerMessage
 * handle the message with the target as a Context. Other kinds treat the target as a
 * MainViewController: what 40601 shows its overlay, and 40602 hides it and calls
 * showPartnerMapText(false, 300L). Any other what returns false, so the Handler falls back to its
 * own handleMessage.
 */
package com.velmevia.mobile.data.network.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmevia.mobile.main.MainViewController;

import app.common.ViewUtils;

public final class ConfigMessageHandler implements Handler.Callback
{
    // kind selects which target this handler serves
    public final int kind;
    public final Object target;

    public ConfigMessageHandler(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (kind)
        {
            default:
                MainViewController viewController = (MainViewController) target;
                viewController.getClass();
                boolean isHandled = true;
                switch (msg.what)
                {
                    case 40601:
                        ViewUtils.setVisible(viewController.overlayView, true);
                        break;
                    case 40602:
                        ViewUtils.setVisible(viewController.overlayView, false);
                        viewController.showPartnerMapText(false, 300L);
                        break;
                    default:
                        isHandled = false;
                }
                return isHandled;
            case 0:
                return ApiSettingsV2.handleServerMessage((Context) target, msg);
        }
    }
}
