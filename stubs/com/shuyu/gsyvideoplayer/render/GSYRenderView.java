// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.render.GSYRenderView): holds the
// TextureView the video is drawn to. It sizes itself inside its container by the video size and
// GSYVideoType's show type, turned by its rotation, and reports its Surface as it comes and goes.
package com.shuyu.gsyvideoplayer.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class GSYRenderView {
    /** The owner's side: its video size, and the surface to draw to. */
    public interface Host {
        int getVideoWidth();

        int getVideoHeight();

        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed();
    }

    private final RenderTextureView view;
    private Surface surface;

    public GSYRenderView(Context context, Host host) {
        view = new RenderTextureView(context, host);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                host.onSurfaceAvailable(surface);
            }

            // Size changes are dropped here, while GSYVideoPlayer's own TextureView render passes
            // them on to its surface listener; Host has no method to receive them.
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                host.onSurfaceDestroyed();
                if (surface != null) surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public View getRenderView() {
        return view;
    }

    public Surface getSurface() {
        return surface;
    }

    public float getRotation() {
        return view.getRotation();
    }

    public void setRotation(float rotation) {
        view.setRotation(rotation);
    }

    public void requestLayout() {
        view.requestLayout();
    }

    @SuppressLint("ViewConstructor")
    private static class RenderTextureView extends TextureView {
        private final Host host;

        RenderTextureView(Context context, Host host) {
            super(context);
            this.host = host;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int boxW = MeasureSpec.getSize(widthMeasureSpec);
            int boxH = MeasureSpec.getSize(heightMeasureSpec);
            boolean turned = Math.round(getRotation()) % 180 != 0;
            if (turned) {
                int t = boxW;
                boxW = boxH;
                boxH = t;
            }
            int type = GSYVideoType.getShowType();
            double ratio;
            if (type == GSYVideoType.SCREEN_TYPE_16_9) ratio = 16.0 / 9.0;
            else if (type == GSYVideoType.SCREEN_TYPE_4_3) ratio = 4.0 / 3.0;
            else if (host.getVideoWidth() > 0 && host.getVideoHeight() > 0) ratio = (double) host.getVideoWidth() / host.getVideoHeight();
            else ratio = 0;
            int w = boxW;
            int h = boxH;
            if (type != GSYVideoType.SCREEN_MATCH_FULL && ratio > 0 && boxW > 0 && boxH > 0) {
                boolean wider = (double) boxW / boxH > ratio;
                if (type == GSYVideoType.SCREEN_TYPE_FULL ? !wider : wider) {
                    w = (int) Math.round(boxH * ratio);
                } else {
                    h = (int) Math.round(boxW / ratio);
                }
            }
            setMeasuredDimension(w, h);
        }
    }
}
