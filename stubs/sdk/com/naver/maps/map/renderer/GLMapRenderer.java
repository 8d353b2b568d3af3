// Stand-in for the Naver Maps SDK (not served by any registry): base of the map's GL renderers. The
// subclass owns the surface and says how to pause, resume and schedule drawing on it; no map is
// drawn here, so a frame is only cleared.
package com.naver.maps.map.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLMapRenderer implements GLSurfaceView.Renderer {
    protected final Context context;
    protected final Class<?> repositoryClass;
    protected final boolean useInternalDB;

    public GLMapRenderer(Context context, Class<?> repositoryClass, boolean useInternalDB) {
        this.context = context;
        this.repositoryClass = repositoryClass;
        this.useInternalDB = useInternalDB;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void queueEvent(Runnable runnable);

    public abstract void requestRender();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
