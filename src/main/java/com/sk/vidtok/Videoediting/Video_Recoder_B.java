/*
 * Records a video as a series of camera takes, each written to its own numbered file, with an
 * optional sound that plays only while a take is running. The record button and the progress bar's
 * listener both drive toggleRecording, which starts or stops a take and shows the next button once
 * enough time has been recorded. A picker sets the length limit and a bottom sheet offers a
 * delayed start. The next button calls mergeSegments, which joins the valid takes into one MP4 on
 * a worker thread and then either hands it on to be merged with the sound or opens the preview.
 * The fields recording, elapsedSeconds, segmentCount and segmentPaths carry the state between
 * these steps, and AppPaths supplies the folder and output paths.
 */
package com.sk.vidtok.Videoediting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.merge.MergeVideoAudio;
import app.ui.progress.AppPaths;
import app.ui.segment.ProgressListener;
import app.util.AppPrefs;
import app.util.DialogHelper;

import com.coremedia.iso.boxes.Container;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.sk.vidtok.R;
import com.sk.vidtok.Videoediting.SoundLists.SoundList_Main_A;
import com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.sk.vidtok.Videoediting.Video_Recording.Preview_Video_REcord;
import com.sk.vidtok.Videoediting.segmtpro.SegmentedProgressBar;
import com.skyfishjy.library.RippleBackground;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, picker-select and picker-click listener. The views are wired to it in
 * onCreate, so every field holding a view is null until onCreate has run.
 */
public class Video_Recoder_B extends AppCompatActivity implements View.OnClickListener, HorizontalPicker.OnItemSelected, HorizontalPicker.OnItemClicked {
    public ImageView imageView;
    /**
     * Set by either delay choice in the bottom sheet. The start button there only counts down when
     * it is true.
     */
    public boolean timerSelected = false;

    @Override
    public void onItemClicked(int index) {
    }

    /**
     * Maps the picker position to the length limit. For index 1, maxDuration is 30000 ms,
     * maxSeconds 29 and displaySeconds 30, so the progress listener ends a take once 30 whole
     * seconds are reported. Any index other than 0, 1 or 2 leaves the current limit unchanged.
     */
    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            this.maxDuration = 15000;
            this.maxSeconds = 14;
            this.displaySeconds = 15;
            // Keeps the bar's limit in step with maxDuration, so the bar and the stop check use
            // the same value.
            this.progressBar.setMaxDuration(this.maxDuration);
            return;
        }
        if (index == 1) {
            this.maxDuration = 30000;
            this.maxSeconds = 29;
            this.displaySeconds = 30;
            this.progressBar.setMaxDuration(this.maxDuration);
            return;
        }
        if (index == 2) {
            this.maxDuration = 60000;
            this.maxSeconds = 59;
            this.displaySeconds = 60;
            this.progressBar.setMaxDuration(this.maxDuration);
        }
    }

    /**
     * Asks for confirmation before leaving. Only Yes deletes the recorded files and closes the
     * screen; No just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("Alert").setMessage("Are you Sure? if you Go back you can't undo this action").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Deletes the output files and the numbered takes before the screen closes.
                Video_Recoder_B.this.deleteStaleVideos();
                Video_Recoder_B.this.finish();
                Video_Recoder_B.this.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }
        }).show();
    }

    /**
     * Request code for the sound list; onActivityResult only reacts to results carrying this code.
     */
    public static final int SOUND_REQUEST = 100;
    /**
     * Used only by deleteStaleVideos and never reset, so each further call starts from the next
     * number.
     */
    public int fileCounter = 0;
    /**
     * Mirrors the camera flash state; both the flash button and the done button read it and reset
     * it.
     */
    public boolean flashOn = false;
    public ImageView recordButton;
    /**
     * True between the start and stop of a take. toggleRecording flips it, and the delayed start
     * checks it so a second take is not started on top of a running one.
     */
    public boolean recording = false;
    public ImageButton doneButton;
    public TextView timerText;
    public LinearLayout optionsLayout;
    public RippleBackground rippleBackground;
    public AppPrefs prefHelper;
    /**
     * Number of takes started so far. It names the next file, so takes are myvideo1.mp4,
     * myvideo2.mp4 and so on.
     */
    public int segmentCount = 0;
    /**
     * Last whole-second value reported by the progress bar. It decides whether a new take may
     * start, whether recording stops and whether the next button appears.
     */
    public int elapsedSeconds = 0;
    /**
     * Paths of every take started, in order, including ones that later prove empty; mergeSegments
     * filters and joins them in this order.
     */
    public ArrayList<String> segmentPaths = new ArrayList<>();

    /**
     * Runs on every focus gain, not on focus loss, and only on API 19 and later.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                onBackPressed();
                return;
            case R.id.add_sound_txt:
                startActivityForResult(new Intent(this, SoundList_Main_A.class), SOUND_REQUEST);
                break;
            case R.id.done:
                // Turns the flash off and restores its icon before the join starts, the same as
                // the flash button does when the flash is on.
                if (this.flashOn) {
                    this.flashOn = false;
                    this.cameraView.setFlash(0);
                    this.flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                }
                mergeSegments();
                break;
            case R.id.flash_camera:
                // Toggles the flash. From on, it sets mode 0 and shows the on icon; from off, it
                // sets mode 3 and shows the off icon. flashOn tracks which case applies.
                if (this.flashOn) {
                    this.flashOn = false;
                    this.cameraView.setFlash(0);
                    this.flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                    return;
                }
                this.flashOn = true;
                this.cameraView.setFlash(3);
                this.flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                return;
            case R.id.record_image:
                toggleRecording();
                return;
            case R.id.rotate_camera:
                switchCamera();
                return;
            case R.id.timerclick:
                // The sheet is expanded fully before the dialog is shown.
                this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                this.timerDialog.show();
                return;
            case R.id.upload_layout:
                startActivity(new Intent(this, GalleryVideos_A.class));
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                return;
            default:
                return;
        }
    }

    /**
     * Deletes the output files, then walks the numbered takes from fileCounter + 1 upward,
     * deleting each one and recursing until a number has no file. For example, with fileCounter at
     * 0 and takes 1 and 2 on disk, the calls check 1, 2 and 3 and stop at 3, leaving fileCounter
     * at 3. A gap in the numbering ends the walk early.
     */
    public void deleteStaleVideos() {
        this.fileCounter++;
        File outputFile = new File(AppPaths.outputVideoPath);
        // The same name mergeSegments writes when no sound is loaded, so a join left over from an
        // earlier run is removed.
        File finalFile = new File(Environment.getExternalStorageDirectory().toString() + "/Vidtok.mp4");
        File tempFile = new File(AppPaths.tempVideoPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        if (finalFile.exists()) {
            finalFile.delete();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // Recursion depth grows by one per file found, so the walk is bounded by the number of
        // consecutive takes on disk.
        File segmentFile = new File(AppPaths.appFolderPath + "/myvideo" + this.fileCounter + ".mp4");
        if (segmentFile.exists()) {
            segmentFile.delete();
            deleteStaleVideos();
        }
    }

    /**
     * The sound list returns the downloaded sound (isSelected "yes", sound_name, sound_id); it
     * plays while recording, as one handed over by the launching intent does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // prepareSoundPlayer then loads the file named by AppPaths.soundFileName, not one derived
        // from sound_id.
        if (requestCode == SOUND_REQUEST && resultCode == RESULT_OK && "yes".equals(data.getStringExtra("isSelected"))) {
            this.soundNameText.setText(data.getStringExtra("sound_name"));
            AppPaths.soundId = data.getStringExtra("sound_id");
            prepareSoundPlayer();
        }
    }

    /**
     * Opens the preview screen with a slide animation; no extras are passed.
     */
    public void openPreview() {
        startActivity(new Intent(this, Preview_Video_REcord.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The camera preview runs only while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.cameraView.start();
    }

    @Override
    public void onPause() {
        // The camera is stopped before super.onPause is called.
        this.cameraView.stop();
        super.onPause();
    }

    /**
     * Releases the sound player and stops the camera. Any exception here is ignored so teardown
     * always runs to the end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            }
            this.cameraView.stop();
        } catch (Exception unused) {
        }
    }

    /**
     * Must run before setContentView, because a window feature has to be requested before content
     * is added; onCreate calls it first for that reason.
     */
    public void setupFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            // Re-apply immersive mode whenever the system bars come back
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the status bar reappears, the immersive flags are set again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Passes the sound file, the silent join at output.mp4 on external storage and the final
     * Vidtok.mp4 path to MergeVideoAudio, calling doInBackground directly on the current thread.
     */
    public void mergeSoundAndVideo() {
        String soundPath = Environment.getExternalStorageDirectory().toString() + "/" + AppPaths.soundFileName;
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        new MergeVideoAudio(this).doInBackground(soundPath, externalStorageDirectory + "/output.mp4", externalStorageDirectory + "/Vidtok.mp4");
    }

    /**
     * Builds the screen: the full-screen window, layout, preferences, sound player, views, the
     * delay sheet and its buttons, and the progress listener that ends a take at the limit. The
     * limit starts at 15 seconds, the same values picker index 0 sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullscreen();
        setContentView(R.layout.activity_video_recoderb);
        this.context = this;
        this.prefHelper = new AppPrefs(this.context);
        // Clears the stored music-selected flag for this session.
        this.prefHelper.setMusicselect(false);
        this.elapsedSeconds = 0;

        final Intent intent = getIntent();

        // The player is built before the views are looked up. It uses AppPaths.soundFileName and
        // does not depend on the intent's extras.
        prepareSoundPlayer();

        this.picker = findViewById(R.id.picker);
        this.rippleBackground = findViewById(R.id.content);
        this.picker.setOnItemClickedListener(this);
        this.picker.setOnItemSelectedListener(this);
        // soundId is cleared here and set again from the intent further down, so a missing extra
        // leaves it null.
        AppPaths.soundId = null;
        this.cameraView = findViewById(R.id.camera);
        this.countText = findViewById(R.id.txtcount);
        this.timerText = findViewById(R.id.txtTimer);
        this.imageView = findViewById(R.id.imm);
        findViewById(R.id.llsc);
        this.progressBar = findViewById(R.id.video_progress);
        this.maxDuration = 15000;
        this.maxSeconds = 14;
        this.displaySeconds = 15;
        this.timerView = getLayoutInflater().inflate(R.layout.settimerbottom, null);
        this.timerDialog = new BottomSheetDialog(this);
        this.timerDialog.setContentView(this.timerView);
        // The inflated view has a parent only after it is set as the dialog's content, so the
        // behavior is looked up after that call.
        this.sheetBehavior = BottomSheetBehavior.from((View) this.timerView.getParent());
        this.sheetBehavior.setBottomSheetCallback(this.sheetCallback);
        this.tenSecondText = this.timerDialog.findViewById(R.id.txtten);
        this.threeSecondText = this.timerDialog.findViewById(R.id.txtthr);
        this.setSecondText = this.timerDialog.findViewById(R.id.setsecod);
        // Starts the delayed take. It hides the sheet, disables the record button, counts down
        // timerDuration in one-second ticks and, 200 ms after the count ends, starts recording
        // unless a take is already running. If no delay was chosen, it only shows a toast.
        this.setSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video_Recoder_B.this.countText.setVisibility(View.VISIBLE);
                Video_Recoder_B.this.timerDialog.dismiss();
                if (Video_Recoder_B.this.timerSelected) {
                    Video_Recoder_B.this.recordButton.setEnabled(false);
                    Video_Recoder_B.this.recordButton.setClickable(false);
                    // timerDuration is 3000 or 10000 here, because timerSelected is only set
                    // together with one of those values.
                    new CountDownTimer(Video_Recoder_B.this.timerDuration, 1000) {
                        @Override
                        public void onFinish() {
                            Video_Recoder_B.this.countText.setVisibility(View.GONE);
                            // A new Timer replaces the stored one on each countdown. Its task runs
                            // on the timer's own thread, so the start is posted back to the UI
                            // thread.
                            Video_Recoder_B.this.countdownTimers[0] = new Timer();
                            Video_Recoder_B.this.countdownTimers[0].schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Video_Recoder_B.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!Video_Recoder_B.this.recording) {
                                                Video_Recoder_B.this.toggleRecording();
                                            }
                                        }
                                    });
                                }
                            }, 200);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows the whole seconds left, truncated; at 2500 ms left it shows 2.
                            Video_Recoder_B.this.countText.setText("" + (millisUntilFinished / 1000));
                        }
                    }.start();
                    return;
                }
                Toast.makeText(Video_Recoder_B.this, "Please select timer!", Toast.LENGTH_SHORT).show();
            }
        });
        // Selects the 10-second delay and highlights its label. The 3-second handler below mirrors
        // it with the colors and backgrounds swapped.
        this.tenSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video_Recoder_B.this.tenSecondText.setTextColor(Video_Recoder_B.this.getResources().getColor(R.color.white));
                Video_Recoder_B.this.threeSecondText.setTextColor(Video_Recoder_B.this.getResources().getColor(R.color.gryy));
                Video_Recoder_B.this.timerDuration = 10000;
                Video_Recoder_B.this.tenSecondText.setBackground(Video_Recoder_B.this.getResources().getDrawable(R.drawable.secondredten));
                Video_Recoder_B.this.threeSecondText.setBackground(Video_Recoder_B.this.getResources().getDrawable(R.drawable.secondthree));
                Video_Recoder_B.this.timerSelected = true;
                Video_Recoder_B.this.timerText.setText("10");
                Toast.makeText(Video_Recoder_B.this, "Switch to 10s Timer", Toast.LENGTH_SHORT).show();
            }
        });
        this.threeSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video_Recoder_B.this.timerSelected = true;
                Video_Recoder_B.this.tenSecondText.setTextColor(Video_Recoder_B.this.getResources().getColor(R.color.gryy));
                Video_Recoder_B.this.threeSecondText.setTextColor(Video_Recoder_B.this.getResources().getColor(R.color.white));
                Video_Recoder_B.this.threeSecondText.setBackground(Video_Recoder_B.this.getResources().getDrawable(R.drawable.secondredthree));
                Video_Recoder_B.this.tenSecondText.setBackground(Video_Recoder_B.this.getResources().getDrawable(R.drawable.secondten));
                Video_Recoder_B.this.timerDuration = 3000;
                Video_Recoder_B.this.timerText.setText("3");
                Toast.makeText(Video_Recoder_B.this, "Switch to 3s Timer", Toast.LENGTH_SHORT).show();
            }
        });
        this.optionsLayout = findViewById(R.id.camera_options);
        // All camera callbacks are empty. Takes start and stop only through captureVideo and
        // stopVideo in toggleRecording.
        this.cameraView.addCameraKitListener(new CameraKitEventListener() {
            @Override
            public void onError(CameraKitError event) {
            }

            @Override
            public void onEvent(CameraKitEvent event) {
            }

            @Override
            public void onImage(CameraKitImage event) {
            }

            @Override
            public void onVideo(CameraKitVideo event) {
            }
        });
        this.recordButton = findViewById(R.id.record_image);
        this.recordButton.setEnabled(true);
        this.recordButton.setClickable(true);
        this.recordButton.setOnClickListener(this);
        findViewById(R.id.upload_layout).setOnClickListener(this);
        this.doneButton = findViewById(R.id.done);
        // The next button stays disabled until a stopped take finds elapsedSeconds above 5.
        this.doneButton.setEnabled(false);
        this.doneButton.setOnClickListener(this);
        this.rotateButton = findViewById(R.id.rotate_camera);
        this.timerButton = findViewById(R.id.timerclick);
        this.rotateButton.setOnClickListener(this);
        this.timerButton.setOnClickListener(this);
        this.flashButton = findViewById(R.id.flash_camera);
        this.flashButton.setOnClickListener(this);
        findViewById(R.id.Goback).setOnClickListener(this);
        this.soundNameText = findViewById(R.id.add_sound_txt);
        this.soundNameText.setOnClickListener(this);
        this.flipsText = findViewById(R.id.txtFlips);
        this.timersText = findViewById(R.id.txtTimers);
        // Takes the sound name and id from the launching screen. AppPaths.soundId is a static
        // field, so the id is visible to the rest of the app.
        this.soundNameText.setText(intent.getStringExtra("sound_name"));
        AppPaths.soundId = intent.getStringExtra("sound_id");
        // The bar gets the starting 15000 ms limit. The divider settings draw a white break of
        // width 4.0 wherever toggleRecording adds a divider.
        this.progressBar.setMaxDuration(this.maxDuration);
        this.progressBar.setDividerColor(Color.WHITE);
        this.progressBar.setDividerEnabled(true);
        this.progressBar.setDividerWidth(4.0f);
        this.progressBar.setShader(new int[]{-10354450, -10354450, -10354450});
        this.progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long millis) {
                // Progress is reported in milliseconds and truncated to whole seconds. With the
                // 15000 ms limit, maxSeconds is 14. Recording stops once elapsed reaches 15, for
                // example at millis = 15000 where 15000 / 1000 = 15 > 14.
                Video_Recoder_B.this.elapsedSeconds = (int) (millis / 1000);
                if (Video_Recoder_B.this.elapsedSeconds > Video_Recoder_B.this.maxSeconds) {
                    Video_Recoder_B.this.toggleRecording();
                }
            }
        });
    }

    /**
     * Creates a new player only when the sound file exists in the app folder; otherwise
     * mediaPlayer keeps its current value, which is null until a sound is loaded. A non-null
     * player makes takes play the sound and sends the join through mergeSoundAndVideo.
     */
    public void prepareSoundPlayer() {
        if (new File(AppPaths.appFolderPath + "/" + AppPaths.soundFileName).exists()) {
            this.mediaPlayer = new MediaPlayer();
            try {
                this.mediaPlayer.setDataSource(AppPaths.appFolderPath + "/" + AppPaths.soundFileName);
                this.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void switchCamera() {
        this.cameraView.toggleFacing();
    }

    /**
     * Has three outcomes: it starts a new take when idle and under the limit, stops the running
     * take, or shows an alert when idle and past maxSeconds. With the 15-second limit and
     * elapsedSeconds at 15, a press while idle fails the first test and passes the third.
     */
    public void toggleRecording() {
        if (!this.recording && this.elapsedSeconds < this.displaySeconds) {
            // The counter is raised before the file is named, so the first take is myvideo1.mp4
            // and the path list matches the file names.
            this.segmentCount++;
            this.recording = true;
            File file = new File(AppPaths.appFolderPath + "/myvideo" + this.segmentCount + ".mp4");
            this.segmentPaths.add(AppPaths.appFolderPath + "/myvideo" + this.segmentCount + ".mp4");
            this.cameraView.captureVideo(file);
            // The sound picks up where the previous stop paused it, so across takes it plays on
            // rather than restarting.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
            // Restarts the progress bar, which the stop branch paused.
            this.progressBar.resume();
            // Hides the next button and the controls around the camera while a take runs.
            this.doneButton.setVisibility(View.GONE);
            this.doneButton.setEnabled(false);
            this.recordButton.setImageDrawable(getResources().getDrawable(R.drawable.btnupload));
            this.rippleBackground.startRippleAnimation();
            this.optionsLayout.setVisibility(View.GONE);
            this.soundNameText.setClickable(false);
            this.rotateButton.setVisibility(View.GONE);
            this.timerButton.setVisibility(View.GONE);
            this.picker.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.flipsText.setVisibility(View.GONE);
            this.timersText.setVisibility(View.GONE);
            this.timerText.setVisibility(View.GONE);
            findViewById(R.id.upload_layout).setVisibility(View.GONE);
        } else if (this.recording) {
            this.recording = false;
            // Pausing the bar and adding a divider marks where this take ends.
            this.progressBar.pause();
            this.progressBar.addDivider();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
            this.cameraView.stopVideo();
            // The next button appears only when more than 5 whole seconds are reported, that is
            // from 6 seconds on.
            if (this.elapsedSeconds > 5) {
                this.doneButton.setVisibility(View.VISIBLE);
                this.doneButton.setBackgroundResource(R.drawable.ic_next_btn);
                this.doneButton.setEnabled(true);
            }
            this.recordButton.setImageDrawable(getResources().getDrawable(R.drawable.btnupload));
            this.rippleBackground.stopRippleAnimation();
            this.optionsLayout.setVisibility(View.VISIBLE);
        } else if (this.elapsedSeconds > this.maxSeconds) {
            DialogHelper.showAlert(this, "Alert", "Video only can be a." + this.displaySeconds + "s");
        }
    }

    /**
     * Joins the valid takes on a new thread and returns true at once, before the join finishes.
     * The result is reported on the UI thread by dismissing the progress dialog and then either
     * moving on or showing a toast.
     */
    public final boolean mergeSegments() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown through the UI thread because this code runs on the worker
                // thread.
                Video_Recoder_B.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("Please Wait..");
                        progressDialog.show();
                    }
                });
                // Keep only segments that contain a video track and are not near-empty
                ArrayList<String> validSegments = new ArrayList<>();
                for (int i = 0; i < Video_Recoder_B.this.segmentPaths.size(); i++) {
                    File file = new File(Video_Recoder_B.this.segmentPaths.get(i));
                    if (file.exists()) {
                        FileInputStream fileInputStream = null;
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            fileInputStream = new FileInputStream(file.getAbsolutePath());
                            mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
                            // Segments without a video track, or of 3000 bytes or less, are
                            // skipped, so an interrupted or empty take does not break the join. A
                            // segment that throws while being read is skipped too.
                            if ("yes".equals(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) && file.length() > 3000) {
                                validSegments.add(Video_Recoder_B.this.segmentPaths.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                try {
                    // Each valid take is parsed into a Movie. A parse failure jumps to the catch
                    // below, and no output file is written.
                    Movie[] movies = new Movie[validSegments.size()];
                    for (int i = 0; i < validSegments.size(); i++) {
                        movies[i] = MovieCreator.build(validSegments.get(i));
                    }
                    LinkedList<Track> videoTracks = new LinkedList<>();
                    LinkedList<Track> audioTracks = new LinkedList<>();
                    // Tracks are split by MP4 handler type, sound or video, in take order, so each
                    // AppendTrack joins them end to end.
                    for (Movie movie : movies) {
                        for (Track track : movie.getTracks()) {
                            if (track.getHandler().equals("soun")) {
                                audioTracks.add(track);
                            }
                            if (track.getHandler().equals("vide")) {
                                videoTracks.add(track);
                            }
                        }
                    }
                    Movie outputMovie = new Movie();
                    // Each kind of track is added only if some take has it; the audio track goes
                    // in before the video track.
                    if (audioTracks.size() > 0) {
                        outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (videoTracks.size() > 0) {
                        outputMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                    }
                    Container container = new DefaultMp4Builder().build(outputMovie);
                    // With a sound player, the silent join goes to AppPaths.outputVideoPath to be
                    // merged with the sound; without one, it goes straight to Vidtok.mp4 on
                    // external storage.
                    String outputPath = Video_Recoder_B.this.mediaPlayer != null ? AppPaths.outputVideoPath : Environment.getExternalStorageDirectory().toString() + "/Vidtok.mp4";
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(outputPath));
                    container.writeContainer(fileOutputStream.getChannel());
                    fileOutputStream.close();
                    Video_Recoder_B.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Uses the same mediaPlayer test as the output path, so the file just
                            // written matches the step that follows.
                            if (Video_Recoder_B.this.mediaPlayer != null) {
                                Video_Recoder_B.this.mergeSoundAndVideo();
                            } else {
                                Video_Recoder_B.this.openPreview();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Video_Recoder_B.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(Video_Recoder_B.this, "Video could not be joined", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
        return true;
    }

    public MediaPlayer mediaPlayer;
    public TextView tenSecondText;
    public TextView threeSecondText;
    /**
     * Delay in milliseconds: 3000 or 10000 once chosen, and 0 until then.
     */
    public int timerDuration;
    public TextView timersText;
    public HorizontalPicker picker;
    public BottomSheetDialog timerDialog;

    public TextView countText;
    /**
     * Limit in whole seconds minus one; progress above it ends the take.
     */
    public int maxSeconds;
    /**
     * Limit in milliseconds, passed to the progress bar.
     */
    public long maxDuration;
    public ImageButton rotateButton;
    public TextView soundNameText;
    public ImageButton timerButton;
    public TextView setSecondText;
    public TextView flipsText;
    public SegmentedProgressBar progressBar;
    public View timerView;
    /**
     * Limit in whole seconds. A new take may start only while elapsedSeconds is below it.
     */
    public int displaySeconds;
    public Context context;
    public CameraView cameraView;
    public ImageButton flashButton;
    public BottomSheetBehavior sheetBehavior;
    /**
     * Holds the timer that waits 200 ms after the countdown; the element is replaced on each
     * countdown.
     */
    public final Timer[] countdownTimers = {new Timer()};
    /**
     * Attached to the delay sheet in onCreate.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int newState) {
            // Only the hidden state dismisses the dialog, so swiping the sheet away closes it.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                Video_Recoder_B.this.timerDialog.dismiss();
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {
        }
    };
}
