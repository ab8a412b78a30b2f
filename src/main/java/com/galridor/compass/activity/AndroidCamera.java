/*
 * Landscape camera screen that overlays the live preview with the position, time and local
 * coordinate setup, and stamps the same text onto each photo it saves. surfaceCreated opens the
 * first back camera once CAMERA is granted, and surfaceChanged starts the preview at the largest
 * picture size. A tap on the button triggers autofocus, then takePicture, then jpegCallback.
 * jpegCallback stores the raw JPEG, shows a thumbnail and passes the image to drawText, which
 * writes a stamped copy. Positions arrive by broadcast from a service that listen starts. The
 * overlay mode and colour indices are read from preferences in onCreate and saved again in
 * onDestroy.
 */
package com.galridor.compass.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.compass.audio.MyPlayAudioCallback;
import com.galridor.compass.audio.PlayAudioFragment;
import com.galridor.compass.kutcamera.Preview;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.services.EtaxiService;
import com.galridor.services.GPSutils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.GalveRixCountDownTimer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class AndroidCamera extends FragmentActivity implements SurfaceHolder.Callback,
        MyPlayAudioCallback {
    /**
     * Request code that listen passes to requestPermissions; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 2121;
    /**
     * Tag under which the view-less PlayAudioFragment is added in onCreate.
     */
    public static final String PLAY_AUDIO_FRAG = "com.galridor.xcompass.playaudio";
    /**
     * Loaded by reset; supplies the overlay texts and the conversion settings for updateLocation
     * and drawText, so reset must run before either of them.
     */
    LocalSetupDTO localsetup;
    /**
     * True from startPreview in surfaceChanged until a stop, which lets surfaceChanged stop a
     * running preview before it attaches the surface again.
     */
    boolean previewing = false;
    LayoutInflater controlInflater = null;
    final int RESULT_SAVEIMAGE = 0;
    Preview surfaceView;
    /**
     * Null until surfaceCreated opens a back camera, and null again after surfaceDestroyed
     * releases it; onRequestPermissionsResult checks for null to decide whether to open it late.
     */
    Camera camera;
    SurfaceHolder surfaceHolder;
    Button buttonTakePicture;
    ImageView imageview;
    TextView camVitri, camTime, camDatum, camElipsoid, camKtt, camOffset, camMuichieu;
    View viewline;
    DecimalFormat nf_saiso;
    /**
     * Sends ticks to updateTimeHandler, which keeps camTime and textTime current.
     */
    GalveRixCountDownTimer counter;
    /**
     * Set only when listen starts the location service, so onDestroy stops the service only in
     * that case.
     */
    Intent intentMyService;
    LocationManager locationManager;
    boolean isGPSEnabled;
    Paint paint;
    // variable to store image Path
    String pathImage = "";
    /**
     * Fragment can phat am thanh
     */
    private PlayAudioFragment playAudioFrags;
    /**
     * bien quy dinh so lan trang thai
     */
    int showOptionInt = 0;
    /**
     * 1: trang; 2: vang; 3: xanh; 0: den
     */
    int showColorOptionInt = 0;
    /**
     * Directory prefix taken from the pathToExportFile resource at the end of onCreate. File names
     * are appended to it directly, so the value needs a trailing separator for the files to land
     * inside the directory that onPictureTaken creates.
     */
    String mScreenshotPath = "";
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        // The picture is taken whatever the focus outcome, because success is not checked.
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                camera.takePicture(mShutterCallback, null, jpegCallback);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Does nothing on shutter; it only fills the first argument of takePicture.
     */
    ShutterCallback mShutterCallback = new ShutterCallback() {

        public void onShutter() {
        }
    };
    // update time
    private Handler updateTimeHandler = new Handler(new Handler.Callback() {

        // Runs once per timer tick and keeps the same string in textTime, so a photo taken later
        // carries the time last shown on screen.
        @Override
        public boolean handleMessage(Message msg) {
            Date now = new Date();
            camTime.setText(now.toString());
            textTime = now.toString();
            return true;
        }
    });
    /**
     * Last formatted position and accuracy text, drawn onto photos. It is "--:--" after reset
     * until the first location update.
     */
    String textVitri;
    String textTime;
    String muichieu = "";
    /**
     * Starts as white, but onCreate replaces it through showColorOption with the saved index,
     * which defaults to 0, black.
     */
    int colorCode = Color.WHITE;
    PictureCallback jpegCallback = new PictureCallback() {

        // Saves the raw capture, shows a small thumbnail and restarts the preview, then sends a
        // bitmap no wider than 2000 px to drawText for the stamped copy.
        @SuppressLint("NewApi") public void onPictureTaken(byte[] data, Camera camera) {
            // Only the seconds field of the current time names the raw file. A capture at
            // 10:15:42, for example, is written as mScreenshotPath + "42.jpg", so names range from
            // 0.jpg to 59.jpg.
            Calendar c = Calendar.getInstance();

            // write the byte array into file
            File directory = new File(mScreenshotPath);
            // The export directory is created on the first capture; drawText writes the stamped
            // copy into the same directory later in this callback.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            FileOutputStream outStream;
            try {

                // The bytes are written exactly as the camera delivered them, without the text
                // overlay.
                outStream = new FileOutputStream(mScreenshotPath
                        + c.getTime().getSeconds() + ".jpg");

                outStream.write(data);
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // The 80x60 thumbnail shows the last capture; tapping it opens pathImage, which
            // drawText sets to the stamped copy.
            Bitmap bmScaled = Bitmap.createScaledBitmap(bitmap, 80, 60, true);
            imageview.setImageBitmap(bmScaled);
            // The preview stops after takePicture, so it is restarted here. The button, disabled
            // by its click handler, becomes usable again.
            camera.startPreview();
            buttonTakePicture.setClickable(true);
            // Wider images are scaled to 2000 px wide with the same aspect ratio. For example,
            // 4000x3000 gives a height of 2000 * (3000 / 4000) = 1500, so the result is 2000x1500.
            if (2000 < bitmap.getWidth()) {
                Bitmap bitmap_temp = Bitmap.createScaledBitmap(bitmap, 2000,
                        (int) (2000 * ((double) bitmap.getHeight() / (double) bitmap.getWidth())),
                        true);
                drawText(bitmap_temp);
                // drawText draws on its own mutable copy, so this scaled bitmap can be recycled as
                // soon as the call returns.
                bitmap_temp.recycle();
                bitmap_temp = null;
            } else {
                drawText(bitmap);
            }
        }
    };
    /**
     * Given to the alert shown when opening the camera fails, so dismissing that alert closes the
     * activity.
     */
    private Handler toFinishHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            finish();
            return true;
        }
    });
    /**
     * Logs any location it receives, but updates the overlay only for the
     * com.galverix.gpsnote.action_location_update action with a location extra; listen registers
     * it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location newLocation = intent.getParcelableExtra("location");
            if (newLocation != null) {
                Log.e("a:", newLocation.getLatitude() + "|" + newLocation.getLongitude());
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!action.equals("com.galverix.gpsnote.action_location_update") || newLocation == null) {
                return;
            }
            updateLocation(newLocation);
        }
    };

    /**
     * Required by MyPlayAudioCallback; this screen plays no menu sound.
     */
    @Override
    public void playMenuSound() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFormat(PixelFormat.UNKNOWN);

        surfaceView = new Preview(this,
                (SurfaceView) findViewById(R.id.camerapreview));
        surfaceHolder = surfaceView.getmHolder();
        surfaceView.setKeepScreenOn(true);
        // With this activity as the surface callback, surfaceCreated, surfaceChanged and
        // surfaceDestroyed open, start and release the camera.
        surfaceHolder.addCallback(this);
        // The push-buffer surface type is needed for camera previews on Android versions before
        // 3.0; later versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        controlInflater = LayoutInflater.from(getBaseContext());
        // The control layer is inflated without a parent and added over the preview so it fills
        // the window.
        View viewControl = controlInflater.inflate(R.layout.camera_control,
                null);
        addContentView(viewControl, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        buttonTakePicture = (Button) findViewById(R.id.takepicture);
        Button changeOptionButton = (Button) findViewById(R.id.changeoption);
        Button changeColorButton = (Button) findViewById(R.id.changecolor);
        imageview = (ImageView) findViewById(R.id.imageview);
        // Nothing opens before the first stamped photo, because browerOpenFile returns early on
        // the empty path.
        imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.vibrator.vibrate(50);
                browerOpenFile(pathImage);
            }
        });
        buttonTakePicture.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Constants.vibrator.vibrate(50);
                takeFocusedPicture();
                // The button stays disabled until onPictureTaken re-enables it, so repeated taps
                // cannot start overlapping captures.
                buttonTakePicture.setClickable(false);

            }
        });
        changeOptionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playButtonSound();
                showOption(false);
            }
        });
        changeColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playButtonSound();
                showColorOption(false);
            }
        });


        setTheme(android.R.style.Theme_NoDisplay);
        // reset finds the overlay views, so it must run before showColorOption and showOption
        // below, and before any location update.
        reset();
        // The "0" pattern rounds accuracy to a whole number of metres; for example, 4.6 becomes
        // "5".
        nf_saiso = new DecimalFormat("0");

        // dem 24 gio, cap nhat moi 2 giay
        counter = new GalveRixCountDownTimer(86400000, 2000, updateTimeHandler);
        counter.start();
        playAudioFrags = new PlayAudioFragment();
        getSupportFragmentManager().beginTransaction()
                .add(playAudioFrags, PLAY_AUDIO_FRAG).commit();

        // The shared vibrator is set before onCreate returns, which is before any click or sound
        // handler can use it.
        Constants.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //luu lich su cuoi
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        showColorOptionInt = settings.getInt("showColorOptionInt", 0);
        // The two keys differ in their first letter's case; onDestroy writes these same keys back.
        showOptionInt = settings.getInt("ShowOptionInt", 0);
        // With isFirst true, the saved indices are applied without advancing them.
        showColorOption(true);
        showOption(true);
        mScreenshotPath = getString(R.string.pathToExportFile);
        CommonUtils.goiYappUTMCamera(AndroidCamera.this);
    }

    /**
     * Does nothing when no camera is open; otherwise the picture is taken in mAutoFocusCallback
     * once focusing finishes.
     */
    public void takeFocusedPicture() {
        if (camera != null) {
            camera.autoFocus(mAutoFocusCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        // Returning from request 1002 reloads the local setup and overlay texts, whatever the
        // result code.
        if (requestCode == 1002) {
            reset();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        // Errors during cleanup are swallowed, so a failure here does not stop the activity from
        // being destroyed.
        super.onDestroy();
        try {
            // No service was started while permissions are missing.
            if (intentMyService != null) {
                stopService(intentMyService);
            }
            GPSutils.stopservice(this, receiver);
            //luu lich su cuoi
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("showColorOptionInt", showColorOptionInt);
            editor.putInt("ShowOptionInt", showOptionInt);
            // commit writes synchronously, so the next onCreate reads the indices saved here.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Reloads localsetup, looks up the overlay views again and refills the setup texts. The
     * position shows "--:--" until the next location update; the time field is left untouched.
     */
    private void reset() {
        localsetup = CommonUtils.loadLocalSetup(this);
        camVitri = (TextView) findViewById(R.id.cam_vitri);
        camVitri.setText("--:--");
        textVitri = "--:--";
        camTime = (TextView) findViewById(R.id.cam_time);
        camDatum = (TextView) findViewById(R.id.cam_datum);
        camElipsoid = (TextView) findViewById(R.id.cam_elipsoid);
        camKtt = (TextView) findViewById(R.id.cam_ktt);
        camOffset = (TextView) findViewById(R.id.cam_offset);
        camMuichieu = (TextView) findViewById(R.id.cam_dolech);
        viewline = findViewById(R.id.viewline);

        camDatum.setText(localsetup.getHequychieuNguoidung().getDatum()
                .getname());
        camElipsoid.setText(localsetup.getHequychieuNguoidung().getElipsoid()
                .getname());
        camKtt.setText(localsetup.getKinhtuyentruc().toString());
        camOffset.setText(localsetup.getDolechX() + ":"
                + localsetup.getDolechY());
        // Values "3" and "6" get the symbolDo string appended; any other value, null included, is
        // shown after the muichieukhac label. For example, "6" becomes "6" followed by that
        // symbol.
        if ("3".equals(localsetup.getMuichieu())
                || "6".equals(localsetup.getMuichieu())) {
            muichieu = localsetup.getMuichieu() + getString(R.string.symbolDo);
        } else {
            muichieu = getString(R.string.muichieukhac) + ": "
                    + localsetup.getMuichieu();
        }
        camMuichieu.setText(muichieu);
    }

    /**
     * Each click advances the mode as 0→1→2→3→0; for example, from 3 the index becomes 4 and wraps
     * to 0. Only 4 wraps, so the index stays in 0–3 as long as the stored value starts in that
     * range.
     */
    private void showOption(boolean isFirst) {
        // 0: show all; 1: ko show offset:dolech; 2: ko show ke hoach Datum...
        // ;
        // 3: ko show all
        if (!isFirst) {
            showOptionInt++;
        }
        if (showOptionInt == 4) {
            showOptionInt = 0;
        }
        switch (showOptionInt) {
            case 0:// show all
                camVitri.setVisibility(View.VISIBLE);
                camTime.setVisibility(View.VISIBLE);
                viewline.setVisibility(View.VISIBLE);
                camDatum.setVisibility(View.VISIBLE);
                camElipsoid.setVisibility(View.VISIBLE);
                camKtt.setVisibility(View.VISIBLE);
                camOffset.setVisibility(View.VISIBLE);
                camMuichieu.setVisibility(View.VISIBLE);
                break;
            case 1:// ko show offset:dolech;
                camVitri.setVisibility(View.VISIBLE);
                camTime.setVisibility(View.VISIBLE);
                viewline.setVisibility(View.VISIBLE);
                camDatum.setVisibility(View.VISIBLE);
                camElipsoid.setVisibility(View.VISIBLE);
                camKtt.setVisibility(View.VISIBLE);
                camOffset.setVisibility(View.GONE);
                camMuichieu.setVisibility(View.GONE);
                break;
            case 2:// ko show Datum... ;
                camVitri.setVisibility(View.VISIBLE);
                camTime.setVisibility(View.VISIBLE);
                viewline.setVisibility(View.GONE);
                camDatum.setVisibility(View.GONE);
                camElipsoid.setVisibility(View.GONE);
                camKtt.setVisibility(View.GONE);
                camOffset.setVisibility(View.GONE);
                camMuichieu.setVisibility(View.GONE);
                break;
            case 3:// ko show all
                camVitri.setVisibility(View.GONE);
                camTime.setVisibility(View.GONE);
                viewline.setVisibility(View.GONE);
                camDatum.setVisibility(View.GONE);
                camElipsoid.setVisibility(View.GONE);
                camKtt.setVisibility(View.GONE);
                camOffset.setVisibility(View.GONE);
                camMuichieu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cycles the overlay colour the same way, 0→1→2→3→0, and applies it to every overlay view.
     * Index 0, the default when nothing is stored, is black.
     */
    private void showColorOption(boolean isFirst) {
        // 0: black; 1: white; 2: yellow; 3: blue
        if (!isFirst) {
            showColorOptionInt++;
        }
        if (showColorOptionInt == 4) {
            showColorOptionInt = 0;
        }
        switch (showColorOptionInt) {
            case 0:
                colorCode = Color.BLACK;
                break;
            case 1:
                colorCode = Color.WHITE;
                break;
            case 2:
                colorCode = Color.YELLOW;
                break;
            case 3:
                colorCode = Color.BLUE;
                break;
        }
        camVitri.setTextColor(colorCode);
        camTime.setTextColor(colorCode);
        viewline.setBackgroundColor(colorCode);
        camDatum.setTextColor(colorCode);
        camElipsoid.setTextColor(colorCode);
        camKtt.setTextColor(colorCode);
        camOffset.setTextColor(colorCode);
        camMuichieu.setTextColor(colorCode);
    }

    /**
     * The copy is needed because a Canvas draws only on a mutable bitmap, and decoded or scaled
     * bitmaps are immutable by default.
     */
    private void drawText(Bitmap bitmap) {
        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap1);
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setTextSize(40);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmap1, 0, 0, paint);
        // The text uses the same colour as the on-screen overlay.
        paint.setColor(colorCode);
        // 0: show all; 1: ko show offset:dolech; 2: ko show ke hoach Datum... ;
        // 3: ko show all
        switch (showOptionInt) {
            case 0:// show all
                canvas.drawText(textVitri, 10, 100, paint);
                canvas.drawText(textTime, 10, 150, paint);
                canvas.drawText("________________________________________", 10, 159,
                        paint);
                canvas.drawText(localsetup.getHequychieuNguoidung().getDatum()
                        .getname(), 10, 200, paint);
                canvas.drawText(localsetup.getHequychieuNguoidung()
                        .getElipsoid().getname(), 10, 250, paint);
                canvas.drawText(localsetup.getKinhtuyentruc().toString(), 10,
                        300, paint);
                canvas.drawText(localsetup.getDolechX() + ":"
                        + localsetup.getDolechY(), 10, 350, paint);
                canvas.drawText(muichieu, 10, 400, paint);
                break;
            case 1:// ko show offset:dolech;
                canvas.drawText(textVitri, 10, 100, paint);
                canvas.drawText(textTime, 10, 150, paint);
                canvas.drawText("________________________________________", 10, 159,
                        paint);
                canvas.drawText(localsetup.getHequychieuNguoidung().getDatum()
                        .getname(), 10, 200, paint);
                canvas.drawText(localsetup.getHequychieuNguoidung()
                        .getElipsoid().getname(), 10, 250, paint);
                canvas.drawText(localsetup.getKinhtuyentruc().toString(), 10,
                        300, paint);

                break;
            case 2:// ko show Datum... ;
                canvas.drawText(textVitri, 10, 100, paint);
                canvas.drawText(textTime, 10, 150, paint);
                break;
            case 3:// ko show all
                break;
        }
        // The stamped copy is named by FileUtil.getFileName, and pathImage now points to it, so a
        // thumbnail tap opens this file rather than the raw capture.
        pathImage = mScreenshotPath + FileUtil.getFileName() + ".jpg";
        File f = new File(pathImage);
        OutputStream fOutputStream;
        try {
            fOutputStream = new FileOutputStream(f);

            // The stamped copy is saved as JPEG at quality 50.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, fOutputStream);

            fOutputStream.close();

            Toast.makeText(this, "Image saved: " + pathImage,
                    Toast.LENGTH_LONG).show();

            camera.startPreview();
        } catch (FileNotFoundException e) {
            Log.e("xcompass",
                    "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("xcompass",
                    "IOEception", e);
        }
    }

    /**
     * Does nothing until a camera is open. Otherwise it restarts the preview on the current holder
     * and sets the picture size to Preview.maxSize. The width and height arguments are not used,
     * which is why onRequestPermissionsResult can pass zeros.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                previewing = true;
                surfaceView.setCamera(camera);
                Camera.Parameters camPara = camera.getParameters();
                Camera.Size maxSize = surfaceView.maxSize();
                camPara.setPictureSize(maxSize.width, maxSize.height);
                camera.setParameters(camPara);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without the CAMERA permission, camera stays null; onRequestPermissionsResult calls this
        // method again after the grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Camera.CameraInfo and getNumberOfCameras exist from API level 9, so no camera is opened
        // below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            Camera.CameraInfo i = new Camera.CameraInfo();

            // The first back camera that opens is kept.
            for (int x = 0; x < Camera.getNumberOfCameras() && camera == null; x++) {
                Camera.getCameraInfo(x, i);
                if (i.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    try {
                        camera = Camera.open(x);
                    } catch (Exception e) {
                        // A failed open shows an alert whose handler finishes the activity. The
                        // loop goes on to the next back camera, because camera is still null.
                        FileUtil.alertboxWithHandler(
                                getString(R.string.app_name),
                                getString(R.string.camerainuse), this,
                                toFinishHandler);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            surfaceHolder.removeCallback(surfaceView);
            camera.stopPreview();
            camera.release();
            // Released: the next surfaceCreated opens it again.
            camera = null;
            previewing = false;
        }
    }

    /**
     * Method: updateLocation Description: This method is used to update user's
     * current location Param: location - The user's current location
     */
    private void updateLocation(Location location) {
        // Coordinates are converted to local XY when localsetup asks for it, and otherwise shown
        // through PointblhDTO.toString. The accuracy is then appended with the saisosymbol string
        // and "m"; for example, 4.6 m of accuracy ends the text with "5m".
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double saiso = location.getAccuracy();
        String postionStr = "";
        if (localsetup.isCoordiXY()) {
            PointblhDTO pointblh = new PointblhDTO(lat, lon, "");
            PointDTO pointxy = ConverterUtils.convertWGS84BL_to_LocalXY(localsetup, pointblh);
            postionStr = CommonUtils.nf_numberXY().format(pointxy.getX()) + " : "
                    + CommonUtils.nf_numberXY().format(pointxy.getY());
        } else {
            postionStr = new PointblhDTO(lat, lon, "").toString();
        }

        String saisoText = postionStr + " " + getString(R.string.saisosymbol)
                + nf_saiso.format(saiso) + "m";

        camVitri.setText(saisoText);
        textVitri = saisoText;
    }

    @Override
    public void playButtonSound() {
        // Stopping before setResource lets a new press restart the sound even while the previous
        // one is still playing.
        Constants.vibrator.vibrate(50);
        playAudioFrags.doStop(PlayAudioFragment.SOUND_PLAYER);
        playAudioFrags.setResource(R.raw.buttonactive);
        playAudioFrags.doStart(PlayAudioFragment.SOUND_PLAYER);
    }

    /**
     * browerOpenFile
     * <p>
     * This method is used to start Intent to open file
     *
     * @param path the path to selected file
     */
    private void browerOpenFile(String path) {
        // No photo yet: nothing to open.
        if (path.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Android 7+ refuses file:// links handed to another app: the viewer gets a content://
        // link to the photo, with leave to read it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening starts again on each start, since onStop ends it.
        listen();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GPSutils.stopservice(this, receiver);
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * If any of the five permissions is missing, all five are requested and nothing else happens;
     * onRequestPermissionsResult calls back here. Otherwise it checks GPS, registers the receiver
     * and starts the location service. onStart calls this each time, matching the stop in onStop.
     */
    private void listen() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);
        } else {
            // Runs only after every permission check above has passed, so truyCapGPS's own check
            // passes here.
            truyCapGPS();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galverix.gpsnote.action_location_update");
            registerReceiver(receiver, filter);
            intentMyService = new Intent(this, EtaxiService.class);
            startService(intentMyService);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Listening starts only when all were granted: listen() would ask again for
                    // a denied one, without end. The next start asks once more.
                    boolean all = true;
                    for (int result : grantResults) {
                        all &= result == PackageManager.PERMISSION_GRANTED;
                    }
                    if (all) {
                        listen();
                    }
                    // The surface came up before the grant, so the camera opens now.
                    if (camera == null) {
                        surfaceCreated(surfaceHolder);
                        // The zero sizes are ignored by surfaceChanged; the call only starts the
                        // preview on the camera just opened.
                        surfaceChanged(surfaceHolder, 0, 0, 0);
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the LocationManager and, if the GPS provider is switched off, asks GPSutils to show
     * its settings prompt. It returns early without the fine location permission.
     */
    private void truyCapGPS() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getting GPS status
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGPSEnabled) {
            GPSutils.showSettingsAlert(this);
        }
    }
}
