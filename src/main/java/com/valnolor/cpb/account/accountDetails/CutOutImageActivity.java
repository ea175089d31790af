/*
 * Lets the user drag and pinch a picture behind a crop frame, then saves the framed part as a PNG.
 * The handler receives message 1000 carrying the frame Rect, decodes the source file sampled to
 * about 512×512 pixels, sets an initial scale and centers the image on the frame. Touch events
 * build each step in tempMatrix from the savedMatrix snapshot and copy it to imageMatrix, and
 * updateImage redraws the bitmap through imageMatrix into a view-sized bitmap. On release,
 * zoomToFitCrop and moveIntoCrop adjust tempMatrix toward covering the frame. The toolbar OK
 * button calls saveCroppedImage, which cuts cropRect out of that rendering, writes it to the path
 * from the intent and finishes with a result code.
 */
package com.valnolor.cpb.account.accountDetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CaptureView;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.R;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class CutOutImageActivity extends BaseActivity {
    /**
     * sourceBitmap holds the sampled decode; resultBitmap holds the latest view-sized rendering,
     * and saveCroppedImage cuts from it and recycles both.
     */
    Bitmap sourceBitmap, resultBitmap;
    private ImageView imageView;
    /**
     * originRect keeps the frame as reported and is not moved; cropRect is a working copy reset
     * from it on every touch down and shifted into view coordinates on release, and it is what
     * saveCroppedImage reads.
     */
    private Rect originRect, cropRect;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * The pinch scale is measured against this spacing, taken when the second finger goes down.
     */
    float lastSpacing = 1f;

    /**
     * imageMatrix is what updateImage draws, savedMatrix is the snapshot taken at gesture start,
     * and tempMatrix is where each step is built. The fit and move methods read tempMatrix, so it
     * must match imageMatrix when they run.
     */
    Matrix imageMatrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    private CaptureView captureView;
    /**
     * 0 idle, 1 one-finger drag, 2 pinch.
     */
    int touchMode = 0;

    boolean pendingUpdate = false;
    /**
     * Set from the first pinch spacing of a gesture and cleared on release.
     */
    private float baseDistance;
    private int screenWidth;
    private int screenHeight;
    private String sourcePath;
    private String savePath;
    /**
     * needsBoundsCheck gates moveIntoCrop; scaleMode is true after a pinch and false after a drag,
     * and zoomToFitCrop acts only when it is true.
     */
    private boolean needsBoundsCheck = false;
    private boolean scaleMode = true;
    /**
     * Counts frame messages that found a bitmap; the file is decoded only while this is zero, so a
     * failed decode is retried on the next message.
     */
    private int loadCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutout_image_activity);
        // Without a toolbar no OK listener is attached, and the image cannot be saved.
        Toolbar toolbar = setupToolbar(true);
        if (toolbar != null) {
            TextView okView = (TextView) toolbar.findViewById(R.id.toolbar_ok);
           okView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   NBSEventTraceEngine.onClickEventEnter(v, this);
                   saveCroppedImage();
                   NBSEventTraceEngine.onClickEventExit();
               }
           });
        }
        initView();
    }

    private void initView(){
        final WindowManager windowManager = getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The source image path and the output path come from these extras.
        sourcePath = getIntent().getStringExtra("userSelectPath");
        savePath = getIntent().getStringExtra("saveSelectPath");
        imageView = (ImageView) findViewById(R.id.iv_me);
        captureView = (CaptureView) findViewById(R.id.capture);
        // The handler expects the frame as message 1000 with a Rect in obj.
        captureView.setHandler(handler);
        imageMatrix = new Matrix();
        imageView.setOnTouchListener(new View.OnTouchListener() {
            float downX =0.0f;
            float downY =0.0f;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index, so second-finger down and up events match
                // whichever finger it is.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Fit runs before move, so an enlarged image is then shifted onto the
                        // frame.
                        zoomToFitCrop();
                        moveIntoCrop();
                        baseDistance = 0;
                        touchMode  = 0;
                        // 对剪切范围重新定位
                        int width = cropRect.width();
                        int height = cropRect.height();
                        // cropRect was copied from originRect at touch down, so this offset by the
                        // view's left and top is applied once per gesture and does not build up:
                        // frame (100,300)-(500,700) with the view at left 0, top 150 becomes
                        // (100,150)-(500,550).
                        cropRect.left = cropRect.left-v.getLeft();
                        cropRect.top = cropRect.top-v.getTop();
                        cropRect.right = width + cropRect.left;
                        cropRect.bottom = height + cropRect.top;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch ends the gesture; the remaining finger
                        // does not drag until a new touch down.
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        cropRect = new Rect(originRect);
                        touchMode = 1;
                        downX = event.getX();
                        Logger.d("x_down", downX+"");
                        downY = event.getY();
                        Logger.d("y_down", downY+"");
                        Logger.d("event.getY()", event.getRawY()+"");
                        // Moves are applied to this snapshot, so each drag offset is measured from
                        // the down point and not added up.
                        savedMatrix.set(imageMatrix);
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchMode = 2;
                        lastSpacing = spacing(event);
                        if(baseDistance==0){
                            baseDistance = lastSpacing;
                            Logger.logValue("oldDistSpac",lastSpacing);
                        }
                        savedMatrix.set(imageMatrix);
                        // The pinch pivots on this midpoint, fixed for the rest of the gesture.
                        midPoint(midPoint, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            needsBoundsCheck = true;
                            scaleMode = false;

                            tempMatrix.set(savedMatrix);
                            // A finger moved 30 px right and 10 px up translates the snapshot by
                            // (30, -10).
                            tempMatrix.postTranslate(event.getX() - downX,
                                    event.getY() - downY);
                            imageMatrix.set(tempMatrix);
                            updateImage();
                        } else if (touchMode == 2) {
                            needsBoundsCheck = false;
                            scaleMode = true;

                            tempMatrix.set(savedMatrix);
                            float currentSpacing = spacing(event);
                            // Fingers spreading from 200 px to 300 px apart give a scale of 1.5
                            // around the saved midpoint.
                            float scale = currentSpacing / lastSpacing;
                            tempMatrix.postScale(scale, scale, midPoint.x,
                                    midPoint.y);
                            imageMatrix.set(tempMatrix);
                            updateImage();
                        }
                        break;
                }
                // Returning true keeps the listener receiving the move and up events of the
                // gesture.
                return true;
            }
        });
    }

    //缩放图片以适应截取框
    private void zoomToFitCrop() {
        if (sourceBitmap != null) {
            float[] matrix = new float[9];
            tempMatrix.getValues(matrix);
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();
            // Values follow Matrix order: scale X, skew X, translate X, skew Y, scale Y, translate
            // Y. With only scales and translations the skew terms are 0, so these are the bitmap's
            // edges in view coordinates.
            float top = matrix[3] * 0.0f + matrix[4] * 0.0f + matrix[5];
            float right = matrix[0] * sourceWidth + matrix[1] * 0.0f + matrix[2];
            float left = matrix[0] * 0.0f + matrix[1] * sourceHeight + matrix[2];
            float bottom = matrix[5] + matrix[4] * sourceHeight;
            Rect rangeRect = new Rect(originRect);
            if (scaleMode) {
                ArrayList<Float> minArray = new ArrayList<Float>();
                boolean isToFitCrop = false;

                // When the image is larger than the frame on both axes only a shift is needed, so
                // moveIntoCrop runs with the check forced on.
                if (rangeRect.right - rangeRect.left < right - left
                        && rangeRect.bottom - rangeRect.top < bottom - top) {
                    needsBoundsCheck = true;
                    moveIntoCrop();
                } else {
                    // Each uncovered frame side adds gaps as twice their share of the image
                    // extent; a 40 px gap on a 400 px tall image adds 0.2.
                    if (rangeRect.top < top) {
                        isToFitCrop = true;
                        minArray.add((left - rangeRect.left) * 2
                                / (right - left));
                        minArray.add((top - rangeRect.top) * 2
                                / (bottom - top));
                    }
                    if (rangeRect.right > right) {
                        isToFitCrop = true;
                        minArray.add((top - rangeRect.top) * 2
                                / (bottom - top));
                        minArray.add((rangeRect.right - right) * 2
                                / (right - left));
                    }
                    if (rangeRect.left < left) {
                        isToFitCrop = true;
                        minArray.add((left - rangeRect.left) * 2
                                / (right - left));
                        minArray.add((rangeRect.bottom - bottom) * 2
                                / (bottom - top));
                    }
                    if (rangeRect.bottom > bottom) {
                        isToFitCrop = true;
                        minArray.add((rangeRect.left - left) * 2
                                / (right - left));
                        minArray.add((rangeRect.bottom - bottom) * 2
                                / (bottom - top));
                    }

                    if (isToFitCrop) {
                        float max = 0;
                        for (int i = 0; i < minArray.size(); i++) {
                            if (minArray.get(i) > max) {
                                max = minArray.get(i);
                            }
                        }

                        // The largest ratio plus a 0.2 margin, rounded up to hundredths, becomes
                        // the zoom: a maximum of 0.2 gives 1.4, pivoting on the last pinch
                        // midpoint.
                        float scale = Float.parseFloat(String.valueOf(Math
                                .ceil((float) (1 + max + 0.2) * 100) / 100.0));

                        tempMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                        imageMatrix.set(tempMatrix);
                        updateImage();
                        // Set so the moveIntoCrop call that follows in the release handler then
                        // aligns the enlarged image.
                        needsBoundsCheck = true;
                    }
                }

            }
        }
    }

    //截取框内移动以适应图片
    private void moveIntoCrop() {
        // Acts only when needsBoundsCheck is set. A drag, the first placement, a both-axes
        // overhang or a fit zoom sets it; a pinch clears it. For each axis it measures how far the image edge
        // sits inside the frame. If both sides of an axis are uncovered, the bottom or right value
        // wins because it is assigned last.
        if (sourceBitmap != null && needsBoundsCheck) {
            float deltaHeight = 0, deltaWidth = 0;
            float[] matrix = new float[9];
            tempMatrix.getValues(matrix);
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();
            float top = matrix[3] * 0.0f + matrix[4] * 0.0f + matrix[5];
            float right = matrix[0] * sourceWidth + matrix[1] * 0.0f + matrix[2];
            float left = matrix[0] * 0.0f + matrix[1] * sourceHeight + matrix[2];
            float bottom = matrix[5] + matrix[4] * sourceHeight;
            Rect rangeRect = new Rect(originRect);
            if (rangeRect.top < top) {
                deltaHeight = top - rangeRect.top;
            }

            if (rangeRect.bottom > bottom) {
                deltaHeight = -(rangeRect.bottom - bottom);
            }

            if (rangeRect.left < left) {
                deltaWidth = left - rangeRect.left;
            }

            if (rangeRect.right > right) {
                deltaWidth = -(rangeRect.right - right);
            }

            // Deltas are negated here: an image top at 340 under a frame top at 300 gives
            // deltaHeight 40, and the image moves 40 px up to the frame edge.
            tempMatrix.postTranslate(-deltaWidth, -deltaHeight);
            imageMatrix.set(tempMatrix);
            updateImage();
        }
    }
    public void loadSourceBitmap() {
        // The result is null when decoding fails, and the handler then tries again on its next
        // message.
        sourceBitmap= BitmapDecoder.decodeSampled(sourcePath,512);
    }
    /**
     * Called from the handler right after setScale, while the scaled image still sits at the view
     * origin.
     */
    private void centerInCrop() {
        if (sourceBitmap != null) {
            float x = 0;
            float y = 0;
            float[] matrix = new float[9];
            tempMatrix.getValues(matrix);

            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();

            float   top = matrix[3] * 0.0f + matrix[4] * 0.0f + matrix[5];
            float   right = matrix[0] * sourceWidth + matrix[1] * 0.0f + matrix[2];
            float   left = matrix[0] * 0.0f + matrix[1] * sourceHeight + matrix[2];
            float   bottom = matrix[4] * sourceHeight + matrix[5];
            Rect  rangeRect= new Rect(originRect);
            // With the image at the origin, a 1080×1440 image and frame (100,300)-(500,700) give x
            // = -340 + 100 = -240 and y = -520 + 300 = -220, putting the image center at (300,
            // 500), the frame center.
            float halfWidth = (right - left - (rangeRect.right - rangeRect.left)) / 2;
            float halfHeight = (bottom - top - (rangeRect.bottom - rangeRect.top)) / 2;

            if (rangeRect.top > top) {
                y = -halfHeight;
            } else {
                y = halfHeight;
            }

            if (rangeRect.left > left) {
                x = -halfWidth;
            } else {
                x = halfWidth;
            }

            x += rangeRect.left;
            y += rangeRect.top;

            tempMatrix.postTranslate(x, y);
            imageMatrix.set(tempMatrix);
            updateImage();
        }
    }
    /**
     * Created with the activity on the main thread, so frame messages are handled on the UI
     * thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Decoding happens only until one attempt succeeds.
                    if (loadCount==0) {
                        loadSourceBitmap();
                    }
                    if (sourceBitmap != null) {
                        loadCount= loadCount + 1;
                        cropRect = (Rect) msg.obj;

                        if (cropRect != null) {
                            // Each frame message restarts placement: the frame is copied here, and
                            // setScale below replaces any earlier matrix.
                            originRect = new Rect(cropRect);
                            float scaleX = 3;
                            float scaleY = 3;

                            // w and h say how many times the bitmap spans the frame on each axis:
                            // 512 px over a 400 px frame gives 1.28.
                            float w = (float) sourceBitmap.getWidth()
                                    / (cropRect.right - cropRect.left);
                            float h = (float) sourceBitmap.getHeight()
                                    / (cropRect.bottom - cropRect.top);

                            // Below three times the frame on both axes, a fixed 3x zoom is used.
                            // Otherwise the bitmap is scaled to cover the screen with one factor,
                            // the larger: 512x384 on 1080x1920 gives 5 on both axes.
                            if (w < 3 && h < 3) {
                                scaleX = 3;
                                scaleY = 3;
                            } else {
                                scaleX = Math.max((float) screenWidth
                                        / sourceBitmap.getWidth(), (float) screenHeight
                                        / sourceBitmap.getHeight());
                                scaleY = scaleX;
                            }

                            imageMatrix.setScale(scaleX,scaleY);

                            // tempMatrix is synced because centerInCrop builds on it.
                            tempMatrix.set(imageMatrix);
                            needsBoundsCheck = true;
                            centerInCrop();
                        }
                    }
                    break;
            }
        }
    };

    private float spacing(MotionEvent event) {
        // Needs two pointers and is reached only on second-finger down or during a pinch; fingers
        // 30 px and 40 px apart on the two axes give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    public Bitmap updateImage() {
        if (sourceBitmap == null) {
            return resultBitmap;
        }
        // A new view-sized ARGB_8888 bitmap is allocated on every call, including every move
        // event, and the view must already have a nonzero size.
        resultBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        // Only the part of the transformed source that falls inside the view appears, and the crop
        // later cuts from this.
        canvas.drawBitmap(sourceBitmap, imageMatrix, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        imageView.setImageBitmap(resultBitmap);
        return resultBitmap;
    }

    private void saveCroppedImage() {
        // Nothing is saved before the first frame message has set cropRect.
        if (cropRect == null) {
            return;
        }
        // After a release cropRect is in view coordinates, matching the pixels of resultBitmap.
        Rect recycleRect = cropRect;
        int imageWidth = recycleRect.width();
        int imageHeight = recycleRect.height();
        Bitmap cutResultBitmap = Bitmap
                .createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(cutResultBitmap);
        Rect desRect = new Rect(0, 0, imageWidth, imageHeight);
        // If nothing has been rendered yet, the sampled source is used and stretched to the view
        // size below.
        if(resultBitmap == null) {
            resultBitmap = sourceBitmap;
        }
        // For a rendering that is already the view's size the factors are 1, so cropRect indexes
        // its pixels directly.
        resultBitmap = scaleToView(resultBitmap);
        // Source and destination rects are the same size, so the frame region is copied 1:1.
        canvasTemp.drawBitmap(resultBitmap, recycleRect, desRect, null);// 把截取的图像绘制成变量的尺寸
        FileOutputStream fos = null;
        boolean saved = false;
        try
        {
            // A failed write is logged, and the activity returns RESULT_CANCELED.
            fos = new FileOutputStream(savePath);
            // PNG is lossless, so the quality value 90 has no effect.
            saved = cutResultBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IoUtils.closeQuietly(fos);
        }
        // Both bitmaps are recycled before finishing, so nothing may draw them afterwards.
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        if (!sourceBitmap.isRecycled()){
            sourceBitmap.recycle();
        }

        // The result carries no data; the caller reads the image from the save path.
        setResult(saved ? RESULT_OK : RESULT_CANCELED,new Intent());
        this.finish();
    }
    private Bitmap scaleToView(Bitmap bitmap)
    {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately to the view: a 540×960 bitmap in a 1080×1920 view is
        // doubled on both.
        matrix.postScale((float) width / bmpWidth, (float) height / bmpHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }
}
