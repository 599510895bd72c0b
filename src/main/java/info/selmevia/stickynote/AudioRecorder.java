/*
 * Records microphone audio into a stickynote-data folder under the storage root chosen by
 * DeviceUtils. A caller builds one AudioRecorder per file, which normalizes the name and deletes
 * any old file at that path, then calls startRecording to configure and start the MediaRecorder it
 * owns. The static helpers apply the same name rules to delete a recording or look up its path
 * without an instance.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class AudioRecorder {
    final MediaRecorder recorder = new MediaRecorder();
    final String outputPath;
    private String fileName;
    private String fullPath;
    private Context context;

    public AudioRecorder(String filename, Context context){
        this.context = context;

        // Names get a leading slash and, when they contain no dot, a .3gp suffix: "memo" becomes
        // "/memo.3gp", while "memo.m4a" keeps its extension.
        if (!filename.startsWith("/")) {
            filename = "/" + filename;
        }

        if (!filename.contains(".")) {
            filename = filename + ".3gp";
        }

        fileName = filename;
        File sdcard = DeviceUtils.getStorageDirectory(context);
        String folder = sdcard.getAbsolutePath() + "/";
        folder += "stickynote-data";
        fullPath = folder + "/" + fileName;

        File file = new File(fullPath);
        // Removing a leftover file here means a stale recording is gone even if recording never
        // starts.
        if (file.exists()) {
            file.delete();
        }
        outputPath = fullPath;
    }

    /**
     * Uses the same path rules as the constructor; a missing file is ignored and any exception is
     * only logged.
     */
    public static void deleteRecording(String filename, Context context) {
        try {
            if (!filename.startsWith("/")) {
                filename = "/" + filename;
            }

            if (!filename.contains(".")) {
                filename = filename + ".3gp";
            }
            File sdcard = DeviceUtils.getStorageDirectory(context);
            String folder = sdcard.getAbsolutePath() + "/";
            folder += "stickynote-data";
            String fullPath = folder + "/" + filename;

            File file = new File(fullPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the full path only when the file exists; a missing file or any exception yields an
     * empty string, so callers must test for "" rather than null.
     */
    public static String getRecordingPath(String filename, Context context) {
        String result = "";
        try {
            if (!filename.startsWith("/")) {
                filename = "/" + filename;
            }

            if (!filename.contains(".")) {
                filename = filename + ".3gp";
            }
            File sdcard = DeviceUtils.getStorageDirectory(context);
            String folder = sdcard.getAbsolutePath() + "/";
            folder += "stickynote-data";
            String fullPath = folder + "/" + filename;

            File file = new File(fullPath);
            result = fullPath;
            if (!file.exists()) {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void startRecording() throws IOException {
        try {
            // With the flag true this creates stickynote-data when needed and returns false only
            // when external storage is not mounted.
            if (DeviceUtils.checkDataDirectory(true, context)) {
                //recording is good, start record...
                File folderPath = DeviceUtils.getStorageDirectory(context);
                String dataPath = folderPath + "/" + "stickynote-data";

                // The name may carry subfolders, so the parent of the target file is created here,
                // and an IOException is thrown if that fails.
                File file = new File(dataPath, fileName).getParentFile();
                if (!file.exists() && !file.mkdirs()) {
                    throw new IOException("Path to file could not be created.");
                }

                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setAudioChannels(1);
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                // Encoder follows AdManager.audioEncoder: 0 gives AMR_NB, 1 gives AAC, and 2 gives
                // HE_AAC except on brands matching xiaomi, poco or redmi, which get AMR_NB; any
                // other value sets no encoder.
                if (AdManager.audioEncoder == 0) {
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                } else if (AdManager.audioEncoder == 1) {
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                } else if (AdManager.audioEncoder == 2) {
                    String brand = Build.BRAND.toLowerCase(Locale.US);
                    boolean isXiaomi = (brand.contains("xiaomi") || brand.contains("poco") || brand.contains("redmi"));

                    if (isXiaomi) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    } else {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                    }
                }
                recorder.setOutputFile(outputPath);

                // prepare must succeed before start; an IOException from prepare propagates to the
                // caller, while an IllegalStateException is caught below and shown as the storage
                // toast.
                recorder.prepare();
                recorder.start();
            } else {
                Toast.makeText(context, context.getString(R.string.sdcard_not_ready), Toast.LENGTH_LONG).show();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.sdcard_not_ready), Toast.LENGTH_LONG).show();
        }
    }
}
