/*
 * Provides a screen where the user erases a photo's background by hand, restores erased parts, or
 * clears a same-colored region with one tap, and then passes the result on. The inner EraserView
 * draws strokes into workBitmap, which is shown through imageMatrix, so touches in view space are
 * mapped back to bitmap pixels through inverseMatrix. The activity's buttons switch EraserView
 * between zoom, erase, repair and auto modes through click, and the seek bars change brush size
 * and cursor offset. Snapshots of workBitmap go onto the shared undoBitmaps list after each stroke
 * or fill, and undo and redo move entries between that list and redoBitmaps before redrawing the
 * newest one.
 */
package com.midevex.changephotobackground;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Hosts the toolbar, the tool buttons, the two seek bars and one EraserView, which it creates in
 * onCreate and keeps in a static field.
 */
@SuppressLint("NewApi") public class EarserActivity extends AppCompatActivity
{
    ConnectionDetector connectionDetector;
    boolean isConnected;
    /**
     * Undo stack of bitmap snapshots; the last entry is the state workBitmap should show, and
     * reErase falls back to originalBitmap once one or no entries remain. It is static so
     * recordFillStep can reach it without an instance.
     */
    static ArrayList<Bitmap> undoBitmaps = new ArrayList<Bitmap>(); // undo
    Button undoButton, redoButton, autoButton, earseButton, repairButton, zoombutton;
    Toolbar toolbar;
    TextView erasetext, repairtext, undotext, redotext, zoomtext, autotext;
    LinearLayout seekBarLayout;
    /**
     * Snapshots taken off undoBitmaps by undo; a new stroke start in brush mode empties it, so
     * redo only works straight after undo.
     */
    ArrayList<Bitmap> redoBitmaps = new ArrayList<Bitmap>();
    /**
     * Static so the seek bar listener and recordFillStep can reach the view; it is null until the
     * end of onCreate.
     */
    static EraserView eraserView;
    RelativeLayout OptionsLayout;
    SeekBar spaceSeekBar, sizeSeekBar;
    Dialog dialog;
    Button yesButton, noButton;
    TextView txtTitle;
    /**
     * Display size in pixels, read once in onCreate and used to size the buttons, the seek bar row
     * and the reset dialog.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Fills the banner container with a freshly built ad view and requests an ad; any exception is
     * swallowed, so a failure just leaves the screen without a banner.
     */
    private void loadBanner()
    {
        try
        {
            RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.bannerspace);
            LayoutParams params = relativeLayout.getLayoutParams();
            // Sets the bannerspace layout to a fixed height of 5 dp, converted to pixels for this
            // display.
            params.height = AppUtils.dpToPx(5, this);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_id));
            FrameLayout bannerLayout = (FrameLayout)findViewById(R.id.banner);
            bannerLayout.removeAllViews();
            bannerLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        catch(Exception e){}
    }

    /**
     * Builds the UI in a fixed order: the seek bars must be found and given their starting values
     * before EraserView is built, because its constructor reads sizeSeekBar.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Locks portrait so the screen size read below stays valid for the life of the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.eraser1);

        toolbar = (Toolbar)findViewById(R.id.earseToolbar);
        toolbar.setTitle(getResources().getString(R.string.earser));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked only once here, so onResume uses this value even if the network
        // changes later.
        isConnected = connectionDetector.isConnectingToInternet();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        erasetext = (TextView)findViewById(R.id.erasetext);
        repairtext=(TextView)findViewById(R.id.repairtext);
        undotext=(TextView)findViewById(R.id.undotext);
        redotext=(TextView)findViewById(R.id.redotext);
        zoomtext=(TextView)findViewById(R.id.zoomtext);

        autotext=(TextView)findViewById(R.id.autotext);

        seekBarLayout = (LinearLayout)findViewById(R.id.seekbarLayout);
        LayoutParams menuParams = seekBarLayout.getLayoutParams();
        // The seek bar row gets a tenth of the screen height, and each tool button below is a
        // square a tenth of the screen width; on a 1080-pixel-wide screen that is 108 by 108.
        menuParams.height = screenHeight / 10;
        autoButton = (Button)findViewById(R.id.auto);
        menuParams = autoButton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        undoButton = (Button)findViewById(R.id.undo);
        menuParams = undoButton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        redoButton = (Button)findViewById(R.id.redo);
        menuParams = redoButton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        zoombutton = (Button)findViewById(R.id.zoom);
        menuParams = zoombutton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        earseButton = (Button)findViewById(R.id.earse);
        menuParams = earseButton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        repairButton = (Button)findViewById(R.id.settings);
        menuParams = repairButton.getLayoutParams();
        menuParams.width = screenWidth / 10;
        menuParams.height = screenWidth / 10;

        // Shows zoom as the active tool at start, matching EraserView, whose brushMode starts
        // false.
        zoombutton.setBackgroundResource(R.drawable.zoom_on);
        zoomtext.setTextColor(Color.WHITE);


        spaceSeekBar = (SeekBar)findViewById(R.id.seekBar_space);
        sizeSeekBar = (SeekBar)findViewById(R.id.seekBar_size);
        // Values are set before the listener is attached, because the listener dereferences
        // eraserView, which does not exist yet. Size 50 becomes a 50-pixel brush, and space 70
        // becomes an offset of 140, the same as offsetY's default.
        sizeSeekBar.setProgress(50);
        spaceSeekBar.setProgress(70);
        seekbarState(false);

        spaceSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        OptionsLayout = (RelativeLayout)findViewById(R.id.opt_lay);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The view fills opt_lay; its bitmap is loaded later in onSizeChanged, once its size is
        // known.
        eraserView = new EraserView(this);
        OptionsLayout.addView(eraserView, params);

    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.earser_menu, menu);
        return true;
    }

    /**
     * Handles home by finishing, save by handing the current workBitmap to BgsClass through
     * BitmapHolder, and reset by asking for confirmation first.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id)
        {
        case android.R.id.home:
            finish();
            break;
        case R.id.savebutton1:
            // Passes the live workBitmap itself, not a copy, through the static BitmapHolder field
            // before the next screen starts.
            BitmapHolder.defaultBitmap = eraserView.workBitmap;
            startActivity(new Intent(EarserActivity.this, BgsClass.class));
            break;
        case R.id.reset1:
            eraserView.reset();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the banner on every resume, but only if the device was online when the activity was
     * created.
     */
    @Override protected void onResume()
    {
        super.onResume();
        if(isConnected)
            loadBanner();
    }

    /**
     * Custom view that draws workBitmap through imageMatrix and turns touches into pan, pinch zoom
     * and rotation, or into eraser, repair or flood-fill strokes, depending on brushMode and
     * autoMode.
     */
    public class EraserView extends View
    {
        /**
         * cursorX, cursorY, iconMatrix and cursorScale are computed in onDraw, but nothing is
         * drawn with them.
         */
        float cursorX, cursorY;
        private float lastX;
        private float lastY;

        Canvas canvas;
        Bitmap workBitmap;
        private Bitmap originalBitmap;
        private Shader brushShader;
        private int viewWidth, viewHeight;

        /**
         * autoMode makes a touch-up start a flood fill instead of a stroke; brushMode picks
         * painting (true) over pan and zoom (false).
         */
        boolean autoMode = false;
        boolean brushMode = false;
        public Matrix imageMatrix = new Matrix();
        public Matrix savedMatrix = new Matrix();
        /**
         * Gesture state in zoom mode: 0 is idle, 1 is a one-finger drag from savedMatrix, and 2 is
         * a two-finger pinch and rotate.
         */
        int touchMode = 0;
        public float brushSize = 50;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        float startSpacing = 1f;
        /**
         * Set when a second finger goes down; it is only checked for null, to decide whether
         * rotation applies during a move.
         */
        float[] pointerCoords = null;
        float startAngle = 0;
        float angle = 0;
        /**
         * Vertical distance in pixels between the finger and the brush, so the finger does not
         * hide the spot being edited; the space seek bar sets it to twice its progress.
         */
        int offsetY = 140;
        ProgressDialog loadingDialog;
        /**
         * Latest touch point, already moved up by offsetY; the cursor ring is drawn here, and
         * strokes use the same coordinates.
         */
        float touchX = 50, touchY = 100;
        /**
         * Inverse of imageMatrix, used to map view-space strokes onto workBitmap pixels. It must
         * be refreshed whenever imageMatrix changes; setBitmap and the activity's click do this.
         */
        Matrix inverseMatrix;

        Paint eraserPaint;
        Paint redPaint;
        Path strokePath;
        float radius = 10;
        private Bitmap eraseIcon;
        private Matrix iconMatrix;
        float cursorScale = 0;
        Paint greenPaint;
        Paint outerRingPaint;
        Paint crossPaint;

        /**
         * Prepares the loading dialog used by flood fill and the paints for the brush, the cursor
         * ring and the crosshair. It must run after sizeSeekBar is set up, because it reads its
         * progress.
         */
        public EraserView(Context context)
        {
            super(context);

            loadingDialog = new ProgressDialog(context);
            loadingDialog.setTitle("Loading Data...");
            loadingDialog.setMessage("Its loading....");
            loadingDialog.setCancelable(false);

            eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setDither(true);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeWidth(radius * 2);
            // CLEAR mode makes every pixel under the stroke fully transparent in workBitmap,
            // whatever the paint color is.
            PorterDuffXfermode eraserXferMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            eraserPaint.setXfermode(eraserXferMode);

            redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            redPaint.setStyle(Paint.Style.FILL);
            redPaint.setColor(Color.RED);
            redPaint.setStrokeWidth(5);

            strokePath = new Path();

            eraseIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.erase);
            iconMatrix = new Matrix();

            greenPaint = new Paint();
            greenPaint.setAntiAlias(true);
            greenPaint.setColor(Color.GREEN);
            greenPaint.setStyle(Paint.Style.FILL);

            outerRingPaint = new Paint();
            outerRingPaint.setAntiAlias(true);
            outerRingPaint.setColor(Color.RED);
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(7);

            crossPaint = new Paint();
            crossPaint.setAntiAlias(true);
            crossPaint.setColor(Color.RED);
            crossPaint.setStyle(Paint.Style.STROKE);
            crossPaint.setStrokeWidth(3);

            // Takes the starting brush size from the seek bar, so 50 gives a 50-pixel stroke width
            // and a radius of 25.
            brushSize = sizeSeekBar.getProgress();
            eraserPaint.setStrokeWidth(brushSize);
            radius = brushSize / 2f;

        }

        /**
         * The bitmap is loaded here rather than in the constructor, because setBitmap needs the
         * view size to work out the scale. Each size change reloads AppUtils.croppedImage and so
         * empties both history lists.
         */
        @Override protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
        {
            super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
            viewWidth = newWidth;
            viewHeight = newHeight;
            setBitmap(AppUtils.croppedImage);
        }

        /**
         * Copies the source into a new ARGB_8888 workBitmap, scales it to cover the view, and
         * resets the history so it holds only workBitmap.
         */
        private void setBitmap(Bitmap bitmap)
        {
            this.originalBitmap = bitmap;
            undoBitmaps.add(this.originalBitmap);

            workBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float scaleX = (viewWidth * 1f) / (bitmap.getWidth() * 1f);
            float scaleY = (viewHeight * 1f) / (bitmap.getHeight() * 1f);
            // Takes the larger of the two ratios, so the image covers the view and may overflow on
            // one side. A 540x1000 image in a 1080x1500 view gives scaleX 2 and scaleY 1.5, so the
            // scale is 2.
            float scale = scaleX > scaleY ? scaleX : scaleY;
            imageMatrix.setScale(scale, scale);

            canvas = new Canvas(workBitmap);

            inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);

            // The canvas still has an identity matrix here, so the source lands pixel for pixel on
            // workBitmap.
            canvas.drawBitmap(bitmap, 0, 0, null);
            // CLAMP repeats edge pixels outside the image. The shader gets its own copy of
            // imageMatrix, so later pans do not move it.
            brushShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            brushShader.setLocalMatrix(new Matrix(imageMatrix));
            // Drops the originalBitmap entry added above, leaving workBitmap itself as the only
            // undo entry.
            undoBitmaps.clear();
            redoBitmaps.clear();
            undoBitmaps.add(workBitmap);
            invalidate();
        }

        public boolean isBrushMode()
        {
            return brushMode;
        }

        public void setBrushMode(boolean brushMode)
        {
            this.brushMode = brushMode;
            invalidate();
        }

        /**
         * Auto mode keeps brush mode on so touches do not pan, but onDraw skips the stroke path,
         * and commitStroke starts a flood fill instead.
         */
        public void autoSet()
        {
            autoMode = true;
            setBrushMode(true);
            invalidate();
        }

        /**
         * Switches the brush from erasing to painting original pixels back. A shader built from
         * originalBitmap and set to the current imageMatrix lines up with the image in view space,
         * and the canvas's inverseMatrix then maps it back onto the matching bitmap pixels.
         */
        public void repair()
        {
            autoMode = false;
            setBrushMode(true);
            brushShader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            brushShader.setLocalMatrix(new Matrix(imageMatrix));
            eraserPaint.setShader(brushShader);
            // With the shader set, the color only supplies alpha; white is fully opaque, and
            // removing the xfermode switches the paint from clearing to normal drawing.
            eraserPaint.setColor(Color.WHITE);
            eraserPaint.setXfermode(null);
        }

        /**
         * Moves the newest snapshot to the redo list, then redraws workBitmap from whatever is now
         * on top. With a single entry left, undoing it leaves the list empty, and reErase shows
         * originalBitmap.
         */
        public void undo()
        {
            if(!undoBitmaps.isEmpty())
            {
                int lastIndex = undoBitmaps.size() - 1;
                redoBitmaps.add(undoBitmaps.remove(lastIndex));
                reErase();
                invalidate();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "U can not undo", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Moves the newest redo snapshot back onto the undo list and redraws from the top of that
         * list.
         */
        public void redo()
        {
            if(!redoBitmaps.isEmpty())
            {
                int lastIndex = redoBitmaps.size() - 1;
                undoBitmaps.add(redoBitmaps.remove(lastIndex));
                reErase();
                invalidate();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "U can not redo", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Rebuilds workBitmap from the newest undo snapshot when more than one entry exists, and
         * otherwise from originalBitmap.
         */
        public void reErase()
        {

            if(undoBitmaps.size() > 1)
            {
                Bitmap tempBitmap = undoBitmaps.get(undoBitmaps.size() - 1);
                // onDraw leaves inverseMatrix on this canvas, so it is reset to identity first;
                // otherwise the snapshot would be drawn scaled and shifted instead of pixel for
                // pixel.
                canvas.setMatrix(new Matrix());
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(tempBitmap, 0, 0, null);
            }
            else
            {
                Matrix matrix = new Matrix();
                canvas.setMatrix(matrix);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(originalBitmap, 0, 0, null);
            }
        }

        /**
         * Leaves auto mode and asks for confirmation; nothing changes until the user picks Yes.
         */
        public void reset()
        {
            autoMode = false;
            createDialog();
        }

        /**
         * Builds a rounded dialog 1/1.2 of the screen width wide. Yes clears both lists, seeds the
         * undo list with originalBitmap, and redraws the untouched image.
         */
        public void createDialog()
        {
            dialog = new Dialog(EarserActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_title);

            dialog.getWindow().setLayout((int)(screenWidth / 1.2), LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);

            dialog.show();
            // Back presses and outside taps do not close the dialog, so only its two buttons can.
            dialog.setCancelable(false);

            txtTitle = (TextView)dialog.findViewById(R.id.txt_title);
            txtTitle.setText("Do you want to Reset?");
            noButton = (Button)dialog.findViewById(R.id.btn_cancel);
            noButton.setText("No");
            yesButton = (Button)dialog.findViewById(R.id.btn_exit);
            yesButton.setText("Yes");
            yesButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    redoBitmaps.clear();
                    undoBitmaps.clear();
                    undoBitmaps.add(originalBitmap);
                    reErase();
                    invalidate();
                    dialog.dismiss();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    dialog.cancel();
                }
            });
        }

        /**
         * Zoom mode sends touches to pan, pinch and rotate instead of painting.
         */
        public void zoom()
        {
            autoMode = false;
            setBrushMode(false);
        }

        /**
         * Restores clear-to-transparent painting and removes any repair shader, undoing what
         * repair changed on the shared paint.
         */
        public void eraser()
        {
            autoMode = false;
            setBrushMode(true);
            eraserPaint.setColor(Color.TRANSPARENT);
            PorterDuffXfermode eraserXferMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            eraserPaint.setXfermode(eraserXferMode);
            eraserPaint.setShader(null);
        }

        /**
         * Draws workBitmap through imageMatrix. In brush mode it also draws the cursor and paints
         * the current stroke path into workBitmap, so strokes are written during drawing, not
         * during touch handling.
         */
        @Override protected void onDraw(Canvas mCanvas)
        {
            super.onDraw(mCanvas);

            try
            {
                if(workBitmap != null)
                {
                    mCanvas.drawColor(Color.TRANSPARENT);
                    mCanvas.drawBitmap(workBitmap, imageMatrix, null);
                    if(brushMode)
                    {
                        cursorX = touchX;
                        cursorY = touchY - offsetY;
                        cursorScale = (radius * 2) / eraseIcon.getWidth();
                        iconMatrix.setScale(cursorScale, cursorScale);
                        iconMatrix.postTranslate(cursorX - radius, cursorY - radius);
                        // The red ring and cross mark where the brush acts, while the green dot
                        // sits offsetY lower, at the real finger position.
                        mCanvas.drawCircle(touchX, touchY, brushSize / 2, outerRingPaint);
                        mCanvas.drawCircle(touchX, touchY + offsetY, 10, greenPaint);
                        mCanvas.drawLine(touchX - brushSize / 2, touchY, touchX + brushSize / 2, touchY, crossPaint);
                        mCanvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY + brushSize / 2, crossPaint);

                        // The path is in view coordinates, so mapping it through inverseMatrix
                        // puts it on the matching bitmap pixels. With a scale of 2 and no
                        // translation, view point (300, 400) lands on pixel (150, 200).
                        canvas.setMatrix(inverseMatrix);

                        // The whole path is drawn again on every frame; in CLEAR mode repeat
                        // drawing gives the same pixels, so this is how the stroke grows while the
                        // finger moves.
                        if(!autoMode)
                            canvas.drawPath(strokePath, eraserPaint);

                    }
                }
                else
                {
                    // Reached only before a bitmap has been set, and shows a placeholder message
                    // instead.
                    eraserPaint.setTextSize(50);
                    mCanvas.drawText("No image", viewWidth / 4, viewHeight / 2, eraserPaint);
                }
            }
            catch(Exception e)
            {
                Log.e(" Null Value ", " Crashing");
            }

        }

        /**
         * Always claims the event and redraws. Brush-mode coordinates are moved up by offsetY,
         * while pan and pinch use the raw event positions.
         */
        @Override public boolean onTouchEvent(MotionEvent event)
        {
            touchX = event.getX();
            touchY = event.getY() - offsetY;
            float x = touchX;
            float y = touchY;

            switch(event.getAction() & MotionEvent.ACTION_MASK)
            {
            case MotionEvent.ACTION_DOWN:
                if(brushMode)
                {
                    // Starting a new stroke drops the redo history, so redo is only possible
                    // straight after undo.
                    if(!redoBitmaps.isEmpty())
                        redoBitmaps.clear();
                    startStroke(x, y);
                }
                else
                {
                    // Each drag starts from the matrix at touch-down, so moves replace the
                    // translation instead of adding to it.
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if(brushMode)
                {
                    extendStroke(x, y);
                }
                else
                {
                    if(touchMode == 1)
                    {
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                    }
                    else if(touchMode == 2)
                    {
                        // Spacings of 10 pixels or less are ignored, so a too-small distance never
                        // reaches the scale division.
                        float spacing = spacing(event);
                        if(spacing > 10f)
                        {
                            imageMatrix.set(savedMatrix);
                            // Scale is the current finger distance over the distance at pinch
                            // start: 200 pixels growing to 300 gives 1.5, applied around the
                            // starting midpoint.
                            float scale = spacing / startSpacing;
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        if(pointerCoords != null)
                        {
                            angle = angleOf(event);
                            float rotate = angle - startAngle;
                            // Rotation is the change in angle between the fingers since the pinch
                            // began, applied around the view's center, not around midPoint.
                            imageMatrix.postRotate(rotate, eraserView.getMeasuredWidth() / 2, eraserView.getMeasuredHeight() / 2);

                        }
                    }
                }
                break;

            // There is no break here, so after a stroke is committed control falls into the
            // POINTER_UP case, which only acts in zoom mode.
            case MotionEvent.ACTION_UP:
                if(brushMode)
                    commitStroke();

            // Lifting any finger in zoom mode ends the gesture, so staying fingers do nothing
            // until a new touch starts.
            case MotionEvent.ACTION_POINTER_UP:
                if(!brushMode)
                {
                    pointerCoords = null;
                    touchMode = 0;
                }
                break;
            // A second finger starts a pinch only if the fingers are more than 10 pixels apart,
            // while the start angle is always recorded.
            case MotionEvent.ACTION_POINTER_DOWN:
                if(!brushMode)
                {
                    startSpacing = spacing(event);
                    if(startSpacing > 10f)
                    {
                        savedMatrix.set(imageMatrix);
                        midpoint(midPoint, event);
                        touchMode = 2; // zoom + rotate
                    }
                    pointerCoords = new float[4];
                    pointerCoords[0] = event.getX(0);
                    pointerCoords[1] = event.getX(1);
                    pointerCoords[2] = event.getY(0);
                    pointerCoords[3] = event.getY(1);
                    startAngle = angleOf(event);
                }
                break;
            }

            invalidate();
            return true;
        }

        /**
         * Starts a new path at the shifted touch point and remembers it as the last point for
         * smoothing.
         */
        private void startStroke(float x, float y)
        {

            strokePath.reset(); // Clear path
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Skips moves smaller than 4 pixels on both axes, and bends the curve through the previous
         * point to the midpoint. From (100,100) to (110,104), the control point is (100,100) and
         * the end is (105,102).
         */
        private void extendStroke(float x, float y)
        {

            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if(dx >= 4 || dy >= 4)
            {
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

        /**
         * In auto mode, maps the last touch point into bitmap pixels and starts a flood fill from
         * there. Otherwise it closes the stroke, pushes a copy of workBitmap onto the undo list,
         * and clears the path so the next frame draws nothing more.
         */
        private void commitStroke()
        {
            if(autoMode)
            {
                if(workBitmap != null)
                {
                    // A fresh inverse is used here instead of inverseMatrix, so a pan since the
                    // last mode switch is still taken into account.
                    final Matrix invMatrix = new Matrix();
                    imageMatrix.invert(invMatrix);
                    float[] bitmapPoint = new float[2];
                    invMatrix.mapPoints(bitmapPoint, new float[] { lastX, lastY });
                    // Points on or outside the edges are refused, including column or row 0, so
                    // getPixel is only called with valid coordinates.
                    if((bitmapPoint[0] >= workBitmap.getWidth()) || (bitmapPoint[1] >= workBitmap.getHeight()) || (bitmapPoint[0] <= 0) || (bitmapPoint[1] <= 0))
                    {
                        Toast.makeText(getContext(), "choose image touch points properly", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        {
                            int pixelColor = workBitmap.getPixel((int)bitmapPoint[0], (int)bitmapPoint[1]);

                            // Tapping an already transparent pixel does nothing, so no fill runs
                            // that would replace transparent with transparent.
                            if(pixelColor != Color.TRANSPARENT)
                            {

                                try
                                {
                                    // Passes the loading dialog, workBitmap, the seed pixel, its
                                    // color and transparent as the replacement to FloodFillTask.
                                    // Any exception while starting it is ignored, and no undo
                                    // entry is added here.
                                    new FloodFillTask(loadingDialog, new Runnable()
                                    {
                                        @Override public void run()
                                        {

                                        }
                                    }, workBitmap, new Point((int)bitmapPoint[0], (int)bitmapPoint[1]), pixelColor, Color.TRANSPARENT).start();
                                }
                                catch(Exception e)
                                {
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                strokePath.lineTo(lastX, lastY);
                // An immutable copy is stored, so later strokes on workBitmap do not change this
                // snapshot.
                Bitmap tempBitmap = workBitmap.copy(workBitmap.getConfig(), false);
                undoBitmaps.add(tempBitmap);
                strokePath.reset();
            }
        }

        /**
         * Calculate the degree to be rotated by.
         * @param event
         * @return Angle
         */
        private float angleOf(MotionEvent event)
        {
            float deltaX = event.getX(0) - event.getX(1);
            float deltaY = event.getY(0) - event.getY(1);
            double radians = Math.atan2(deltaY, deltaX);
            return (float)Math.toDegrees(radians);
        }

        /**
         * Determine the space between the first two fingers
         */
        @SuppressLint("FloatMath") private float spacing(MotionEvent event)
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(x * x + y * y);
        }

        /**
         * Stores the point halfway between the first two pointers in the given PointF, which is
         * used as the center for pinch scaling.
         */
        private void midpoint(PointF point, MotionEvent event)
        {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    /**
     * Applies seek bar changes straight to the static eraserView and redraws it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override public void onStopTrackingTouch(SeekBar seekBar)
        {

        }

        @Override public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {

            switch(seekBar.getId())
            {
            case R.id.seekBar_size:
                // Sizes of 10 or less are ignored, so the brush keeps its last size above 10;
                // progress 40 gives a 40-pixel stroke and a radius of 20.
                if(progress > 10)
                {
                    eraserView.brushSize = progress;
                    eraserView.eraserPaint.setStrokeWidth(eraserView.brushSize);
                    eraserView.radius = eraserView.brushSize / 2f;
                }
                break;
            case R.id.seekBar_space:
                // Progress 70 gives a 140-pixel gap between finger and brush, and progress 0 puts
                // the brush right under the finger.
                eraserView.offsetY = progress * 2;
                break;
            }
            eraserView.invalidate();
        }
    };

    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its space and the layout does not shift
     * between tools.
     */
    public void seekbarState(boolean state)
    {
        if(state)
            seekBarLayout.setVisibility(View.VISIBLE);
        else
            seekBarLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the view and pushes an immutable copy of workBitmap onto the undo list. It is static
     * and works only through eraserView and undoBitmaps.
     */
    public static void recordFillStep()
    {

        eraserView.invalidate();
        Bitmap tempBitmap = eraserView.workBitmap.copy(eraserView.workBitmap.getConfig(), false);
        undoBitmaps.add(tempBitmap);
    }

    /**
     * Click handler shared by the tool buttons. It highlights the chosen one, dims the others, and
     * calls the matching EraserView mode or history method.
     */
    public void click(View v)
    {

        // Until a bitmap is loaded, button taps do nothing except the inverse refresh below.
        if(eraserView.originalBitmap != null)
            switch(v.getId())
            {
            case R.id.auto:
                seekbarState(true);
                earseButton.setBackgroundResource(R.drawable.erase_off);
                erasetext.setTextColor(Color.parseColor("#666972"));
                repairtext.setTextColor(Color.parseColor("#666972"));
                undotext.setTextColor(Color.parseColor("#666972"));
                redotext.setTextColor(Color.parseColor("#666972"));
                zoomtext.setTextColor(Color.parseColor("#666972"));
                autotext.setTextColor(Color.WHITE);

                repairButton.setBackgroundResource(R.drawable.repair_off);
                zoombutton.setBackgroundResource(R.drawable.zoom_off);
                undoButton.setBackgroundResource(R.drawable.undo_off);
                redoButton.setBackgroundResource(R.drawable.redo_off);
                autoButton.setBackgroundResource(R.drawable.auto_on);
                eraserView.autoSet();
                break;
            case R.id.earse:
                seekbarState(true);
                earseButton.setBackgroundResource(R.drawable.erase_on);
                erasetext.setTextColor(Color.WHITE);
                repairtext.setTextColor(Color.parseColor("#666972"));
                undotext.setTextColor(Color.parseColor("#666972"));
                redotext.setTextColor(Color.parseColor("#666972"));
                zoomtext.setTextColor(Color.parseColor("#666972"));
                autotext.setTextColor(Color.parseColor("#666972"));

                repairButton.setBackgroundResource(R.drawable.repair_off);
                zoombutton.setBackgroundResource(R.drawable.zoom_off);
                undoButton.setBackgroundResource(R.drawable.undo_off);
                redoButton.setBackgroundResource(R.drawable.redo_off);
                autoButton.setBackgroundResource(R.drawable.auto_off);
                eraserView.eraser();
                break;
            case R.id.settings:
                seekbarState(true);
                earseButton.setBackgroundResource(R.drawable.erase_off);
                erasetext.setTextColor(Color.parseColor("#666972"));
                repairtext.setTextColor(Color.WHITE);
                undotext.setTextColor(Color.parseColor("#666972"));
                redotext.setTextColor(Color.parseColor("#666972"));
                zoomtext.setTextColor(Color.parseColor("#666972"));
                autotext.setTextColor(Color.parseColor("#666972"));

                repairButton.setBackgroundResource(R.drawable.repair_on);
                zoombutton.setBackgroundResource(R.drawable.zoom_off);
                undoButton.setBackgroundResource(R.drawable.undo_off);
                redoButton.setBackgroundResource(R.drawable.redo_off);
                autoButton.setBackgroundResource(R.drawable.auto_off);
                eraserView.repair();
                break;

            case R.id.undo:
                seekbarState(false);
                earseButton.setBackgroundResource(R.drawable.erase_off);
                erasetext.setTextColor(Color.parseColor("#666972"));
                repairtext.setTextColor(Color.parseColor("#666972"));
                undotext.setTextColor(Color.WHITE);
                redotext.setTextColor(Color.parseColor("#666972"));
                zoomtext.setTextColor(Color.parseColor("#666972"));
                autotext.setTextColor(Color.parseColor("#666972"));

                repairButton.setBackgroundResource(R.drawable.repair_off);
                zoombutton.setBackgroundResource(R.drawable.zoom_off);
                undoButton.setBackgroundResource(R.drawable.undo_on);
                redoButton.setBackgroundResource(R.drawable.redo_off);
                autoButton.setBackgroundResource(R.drawable.auto_off);

                eraserView.undo();
                break;
            case R.id.redo:
                seekbarState(false);
                earseButton.setBackgroundResource(R.drawable.erase_off);
                erasetext.setTextColor(Color.parseColor("#666972"));
                repairtext.setTextColor(Color.parseColor("#666972"));
                undotext.setTextColor(Color.parseColor("#666972"));
                redotext.setTextColor(Color.WHITE);
                zoomtext.setTextColor(Color.parseColor("#666972"));
                autotext.setTextColor(Color.parseColor("#666972"));

                repairButton.setBackgroundResource(R.drawable.repair_off);
                zoombutton.setBackgroundResource(R.drawable.zoom_off);
                undoButton.setBackgroundResource(R.drawable.undo_off);
                redoButton.setBackgroundResource(R.drawable.redo_on);
                autoButton.setBackgroundResource(R.drawable.auto_off);
                eraserView.redo();
                break;
            case R.id.zoom:
                seekbarState(false);
                earseButton.setBackgroundResource(R.drawable.erase_off);
                erasetext.setTextColor(Color.parseColor("#666972"));
                repairtext.setTextColor(Color.parseColor("#666972"));
                undotext.setTextColor(Color.parseColor("#666972"));
                redotext.setTextColor(Color.parseColor("#666972"));
                zoomtext.setTextColor(Color.WHITE);
                autotext.setTextColor(Color.parseColor("#666972"));

                repairButton.setBackgroundResource(R.drawable.repair_off);
                zoombutton.setBackgroundResource(R.drawable.zoom_on);
                undoButton.setBackgroundResource(R.drawable.undo_off);
                redoButton.setBackgroundResource(R.drawable.redo_off);
                autoButton.setBackgroundResource(R.drawable.auto_off);
                eraserView.zoom();
                break;
            }

        // Pan and zoom change imageMatrix but not inverseMatrix, so the inverse is rebuilt here
        // after a switch to a brush tool; without it, strokes would land on the pixels the image
        // covered before the pan.
        if(eraserView.isBrushMode() && eraserView.workBitmap != null)
            eraserView.imageMatrix.invert(eraserView.inverseMatrix);
    }

}
