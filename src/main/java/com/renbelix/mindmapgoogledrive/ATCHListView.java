/*
 * Shows a figure's attachments as one list: every entry of F.Links first, then every entry of
 * F.Images, each row being a text plus a link or file icon. The constructor builds the row maps
 * and adapter from F. The click listener maps a row position back into those same two lists, so
 * both rely on links coming first. A clicked link opens as a URL, and a clicked file is found on
 * disk and opened with a MIME type chosen from its extension. refresh_data rebuilds the rows after
 * F's lists change.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATCHListView extends ListView{

    final String ATTRIBUTE_NAME_TEXT = "text";
    final String ATTRIBUTE_NAME_VALUE = "value";
    final String ATTRIBUTE_NAME_IMAGE = "image";
    final int positive = android.R.drawable.arrow_up_float;
    final int negative = android.R.drawable.arrow_down_float;
    final int linkIcon = R.drawable.ic_insert_link_black_48dp;
    final int fileIcon = R.drawable.ic_insert_drive_file_black_48dp;
    /**
     * Row maps shared with the adapter, which keeps this same list, so refresh_data has to refill
     * it in place rather than assign a new list.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    private Context ctx;
    private FGR F ;
    AtchListAdapter ALAdapter;

    public ATCHListView(Context context, FGR vF){
        super(context);
        ctx = context;
        F = vF;

        // F has to be set before this call, since building the adapter reads F.Links and F.Images.
        ALAdapter = setAtchListAdapter();
        this.setAdapter(ALAdapter);

        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int LnkCnt = F.Links.size();
                int ImgCnt = F.Images.size();

                // Rows are links first, then files: with 2 links and 3 files, position 1 is
                // Links.get(1) and position 3 is Images.get(3 - 2), that is Images.get(1).
                if (position < LnkCnt){
                    String url = F.Links.get(position);
                    if (url.startsWith("GoogleDriveId:")){
                        // Drops the 14-character "GoogleDriveId:" prefix so only the id is
                        // appended to the Drive file URL.
                        url = url.substring(14);
                        url =  "https://docs.google.com/file/d/" + url;
                    }

                    // A failed start, such as no app that handles the URL, is caught and ignored,
                    // so the click does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ctx.startActivity(intent);

                    }catch (Exception e) {
                    }
                }else { // files
                    String CurFgrFilePath = "";
                    String filPath = F.Images.get(position - LnkCnt);
                    int LastIndOfDot = filPath.lastIndexOf(".");
                    // The extension is the text after the last dot and later picks the MIME type;
                    // with no dot, lastIndexOf gives -1 and the whole path becomes the extension.
                    String imgPath_extension = filPath.substring(LastIndOfDot + 1);

                    if (new File(filPath).exists()){
                        CurFgrFilePath = filPath;
                    }else{
                        //путь с другого устройства: ищем файл с тем же именем в папке приложения
                        String sep = "\\";
                        // Takes the name after the last backslash; with no backslash, lastIndexOf
                        // gives -1 and substring(0) keeps the whole stored path as the name to
                        // look for under the app folder on external storage.
                        int seppos = filPath.lastIndexOf(sep);

                        String imgPath2 = ctx.getString(R.string.app_path) + "/" + filPath.substring(seppos + 1);
                        File file = new File(Environment.getExternalStorageDirectory()+ File.separator + imgPath2);
                        if (file.exists()){
                            CurFgrFilePath = file.getAbsolutePath();
                        }
                    }

                    // If neither the stored path nor the app folder copy exists, nothing is opened.
                    if (CurFgrFilePath.equals(""))
                        return;
                    Intent intent = new Intent();
                    // Matching is exact and case-sensitive, so "PDF" or any unlisted extension
                    // falls to the image default.
                    switch(imgPath_extension) {
                        case "pdf":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/pdf");
                            break;

                        case "rtf":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/rtf");
                            break;
                        case "txt":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "text/plain");
                            break;
                        case "doc":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/msword");
                            break;
                        case "docx":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                            break;
                        case "xls":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/vnd.ms-excel");
                            break;
                        case "xlsx":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                            break;
                        case "ppt":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/vnd.ms-powerpoint");
                            break;
                        case "pptx":
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            break;
                        //all  image formats
                        default:
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file:" + CurFgrFilePath), "image/*");
                            break;
                    }
                    // As for links, a failure to start the viewer (no app for the type, or a
                    // platform that refuses file URIs) is caught, so the click does nothing.
                    try {
                        ctx.startActivity(intent);
                    }catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * Appends one row per link, then one per file, without clearing data first; it runs once from
     * the constructor, and refresh_data repeats the same order after clearing.
     */
    public AtchListAdapter setAtchListAdapter(){
        int ImgCnt = F.Images.size();
        int LnkCnt = F.Links.size();

        for (int i = 0; i < LnkCnt; i++) {
            Map<String, Object> atchListItem = new HashMap<String, Object>();
            atchListItem.put(ATTRIBUTE_NAME_TEXT, F.Links.get(i));
            atchListItem.put(ATTRIBUTE_NAME_IMAGE, linkIcon);
            data.add(atchListItem);
        }

        for (int i = 0; i < ImgCnt; i++) {
            Map<String, Object> atchListItem = new HashMap<String, Object>();
            atchListItem.put(ATTRIBUTE_NAME_TEXT, F.Images.get(i));
            atchListItem.put(ATTRIBUTE_NAME_IMAGE, fileIcon);
            data.add(atchListItem);
        }

        String[] from = { ATTRIBUTE_NAME_TEXT, ATTRIBUTE_NAME_IMAGE};

        int[] to = { R.id.tvText, R.id.ivImg};
        // Each row's text goes to tvText and its icon resource id to ivImg in the fragatch_item
        // layout.
        return  new AtchListAdapter(ctx, data, R.layout.fragatch_item, from, to);
    }

    public void refresh_data(){
        data.clear();

        int ImgCnt = F.Images.size();
        int LnkCnt = F.Links.size();

        for (int i = 0; i < LnkCnt; i++) {
            Map<String, Object> atchListItem = new HashMap<String, Object>();
            atchListItem.put(ATTRIBUTE_NAME_TEXT, F.Links.get(i));
            atchListItem.put(ATTRIBUTE_NAME_IMAGE, linkIcon);
            data.add(atchListItem);
        }

        for (int i = 0; i < ImgCnt; i++) {
            Map<String, Object> atchListItem = new HashMap<String, Object>();
            atchListItem.put(ATTRIBUTE_NAME_TEXT, F.Images.get(i));
            atchListItem.put(ATTRIBUTE_NAME_IMAGE, fileIcon);
            data.add(atchListItem);
        }

        // Tells the adapter the shared list changed so the ListView redraws with the new rows.
        ALAdapter.notifyDataSetChanged();
    }


    /**
     * SimpleAdapter that passes text through unchanged and adds a background colour only for the
     * two arrow icons.
     */
    class AtchListAdapter extends SimpleAdapter {

        public AtchListAdapter(Context context,
                               List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public void setViewText(TextView v, String text) {
            // метод супер класса коррекно обрабатывает отображение текста
            super.setViewText(v, text);
        }

        @Override
        public void setViewImage(ImageView v, int value) {
            super.setViewImage(v, value);
            // а здесь проверяем нужное значение и по условию перекрашиваем
            if (value == negative)
                v.setBackgroundColor(0xFFFF0000);
            else if (value == positive)
                v.setBackgroundColor(0xFF00FF00);
        }
    }

}
