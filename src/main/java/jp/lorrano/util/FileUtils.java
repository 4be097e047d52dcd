/*
 * Reads text files from the app's assets through the context held by App. Each method builds the
 * asset path as an optional folder, the separator and the file name. readAssets returns the whole
 * content, and isAssetsExist checks only whether the file opens. Both methods swallow every
 * exception and fall back to an empty or false result.
 */
package jp.lorrano.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.lorrano.common.App;
import jp.lorrano.common.Const;

public abstract class FileUtils {

    public static final String SEP = Const.SEP_FILE;

    /**
     * assets内のテキストファイルを読込
     * @param path String
     * @param file String
     * @return String
     */
    public static String readAssets(String path, String file){
        String BR = "\n";

        String result = "";
        try {
            String filePath = "";
            // A blank path resolves the file at the assets root; path "data" with file "a.txt"
            // gives "data" + SEP + "a.txt".
            if (StringUtils.isNotBlank(path)) {
                filePath += StringUtils.valueOf(path) + SEP;
            }
            filePath += StringUtils.valueOf(file);

            InputStream in = App.getContext().getAssets().open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String buffer;
            // Each line, including the last, gets "\n" appended, so content without a trailing
            // newline gains one.
            while ((buffer = reader.readLine()) != null) {
                result += buffer + BR;
            }
            reader.close();

            if (in != null) in.close();

        } catch (Exception ignore){
        }
        // On any failure this returns "", or the text read before the failure.
        return result;
    }

    /**
     * assets内のテキストファイルの存在チェック
     * @param path String
     * @param file String
     * @return boolean
     */
    public static boolean isAssetsExist(String path, String file){
        boolean isExist = false;
        try {
            String filePath = "";
            if (StringUtils.isNotBlank(path)) {
                filePath += StringUtils.valueOf(path) + SEP;
            }
            filePath += StringUtils.valueOf(file);

            // open throws for a missing file, which is caught, so the result stays false.
            InputStream in = App.getContext().getAssets().open(filePath);
            if(in != null){
                isExist = true;
                in.close();
            }

        } catch (Exception ignore){
        }
        return isExist;
    }
}
