/*
 * Reads bundled app assets, either copying one byte-for-byte to a file path or returning its text
 * as a string. Both methods catch and print I/O failures instead of throwing, so callers only see
 * a partial file or partial text.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetUtils {

    /**
     * 将assets文件复制到一个文件
     *
     * @param inputFileName asset 的文件名
     * @param outFilePath   输出文件路径
     */
    public static void copyAsset(Context context, String inputFileName, String outFilePath) {
        // Opening the asset, creating the output file and copying all sit under one catch, so any
        // failure prints a stack trace and returns early.
        InputStream myInput;
        OutputStream myOutput;
        try {
            myInput = context.getAssets().open(inputFileName);
            // FileOutputStream opened this way truncates any existing file at the path, so a
            // repeat copy replaces it rather than appending.
            myOutput = new FileOutputStream(outFilePath);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, and only the count actually read is written, so
            // the last short chunk is not padded to 1024 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();

            myOutput.flush();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readAssetAsString(Context context, String assetFileName) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        StringBuffer totalDat = new StringBuffer();
        InputStream input = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            input = assetManager.open(assetFileName); //打开文件
            // readLine strips "\n" or "\r\n", and the loop re-joins lines with "\n", so the result
            // never ends with a newline: "a\r\nb\n" gives "a\nb".
            inputReader = new InputStreamReader(input);
            bufReader = new BufferedReader(inputReader);

            //分行读取
            String line = bufReader.readLine();
            // An empty asset has no first line and gives "".
            if (line != null) {
                totalDat.append(line);
            }
            while ((line = bufReader.readLine()) != null) {
                totalDat.append("\n" + line);
            }
            bufReader.close();
            inputReader.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) bufReader.close();
                if (inputReader != null) inputReader.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return totalDat.toString();
    }
}
