/*
 * Drives a map renderer through a GLSurfaceView. The constructor configures the view and registers
 * this object as its renderer. The lifecycle, event and redraw methods then forward to the view.
 */
package app.map.render;

import app.util.EglConfigChooser;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.naver.maps.map.renderer.GLMapRenderer;

public class SurfaceMapRenderer extends GLMapRenderer implements GLSurfaceView.Renderer {

    public final GLSurfaceView surfaceView;

    public SurfaceMapRenderer(Context context, GLSurfaceView surfaceView, Class repositoryClass,
                              boolean useInternalDB, boolean translucent, boolean zOrderMediaOverlay,
                              boolean preserveEGLContextOnPause) {
        super(context, repositoryClass, useInternalDB);
        this.surfaceView = surfaceView;
        // GLSurfaceView needs the client version and config chooser set before setRenderer, and
        // setRenderMode only after it, so reordering these calls makes the view fail.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(new EglConfigChooser(translucent));
        surfaceView.setRenderer(this);
        // In this mode a frame is drawn only after requestRender, not continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.setZOrderMediaOverlay(zOrderMediaOverlay);
        surfaceView.setPreserveEGLContextOnPause(preserveEGLContextOnPause);
    }

    // pauses the surface's rendering
    @Override
    public final void pause() {
        surfaceView.onPause();
    }

    // resumes the surface's rendering
    @Override
    public final void resume() {
        surfaceView.onResume();
    }

    @Override
    public final void queueEvent(Runnable r) {
        // Runs r on the view's GL rendering thread rather than the caller's thread.
        surfaceView.queueEvent(r);
    }

    @Override
    public final void requestRender() {
        surfaceView.requestRender();
    }

}
