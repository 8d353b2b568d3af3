/*
 * Restore state holding a completion flag and an int progress value, both printed by toString.
 */
package com.velmevia.mobile.data.network.model.user;

/**
 * 복원 진행 상태
 */
public class RestoreProgress {
    /** 복원 완료 여부 */
    public boolean isComplete;
    /** 진행률 */
    public int progress;

    public RestoreProgress() {
    }

    @Override
    public final String toString() {
        return "RestoreProgress{" +
                "isComplete=" + isComplete +
                ", progress=" + progress +
                '}';
    }
}
