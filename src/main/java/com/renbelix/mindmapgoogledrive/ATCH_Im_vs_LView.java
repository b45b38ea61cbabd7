/*
 * Makes sure a figure's links and images are loaded, then builds the attachment list view for it.
 * When the first image has a known picture extension, its path is kept as mImgPath for callers to
 * show. The getters expose the view and that path, and ATCHLV_refresh_data forwards to the list's
 * refresh. With a null vF nothing is built, so getATCHLV returns null.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;

public class ATCH_Im_vs_LView{
    private int ImgCnt;
    private int LnkCnt;
    private int ImgCntLnkCnt;
    private String mImgPath = "";
    private ATCHListView ATCHLV;

  private FGR F;

  public ATCH_Im_vs_LView(Context ctx, FGR vF){
    F = vF;
    if (F != null) {
        if (F.Links.size() == 0) {
            // Loads only when a list is empty, so a figure with nothing attached is asked to load
            // again on each construction.
            F.LoadLinks();
        }
        if (F.Images.size() == 0) {
            F.LoadImages();
        }

        ImgCnt = F.Images.size();
        LnkCnt = F.Links.size();

        // two bits: images present, links present
        String ImgCntChar = ImgCnt > 0 ? "1" : "0";
        String LnkCntChar = LnkCnt > 0 ? "1" : "0";
        // Example: images but no links gives "10", which is 2; cases 0 and 1 mean there are no
        // images.
        ImgCntLnkCnt = Integer.parseInt(ImgCntChar + LnkCntChar, 2);
        switch (ImgCntLnkCnt) {
            case 0:
            case 1:
                mImgPath = "";
                ATCHLV = new ATCHListView(ctx, vF);
                break;
            case 2:
            case 3:
                String imgPath = F.Images.get(0);
                int LastIndOfDot = imgPath.lastIndexOf(".");
                String imgPath_extension = imgPath.substring(LastIndOfDot + 1);

                // The check is case-sensitive, so "JPG" leaves mImgPath empty and the list view is
                // still built.
                if (imgPath_extension.equals("gif") ||
                        imgPath_extension.equals("bmp") ||
                        imgPath_extension.equals("jpg") ||
                        imgPath_extension.equals("jpe") ||
                        imgPath_extension.equals("jpeg") ||
                        imgPath_extension.equals("png") ||
                        imgPath_extension.equals("svg") ||
                        imgPath_extension.equals("svgz") ||
                        imgPath_extension.equals("tif") ||
                        imgPath_extension.equals("tiff") ||
                        imgPath_extension.equals("ico") ||
                        imgPath_extension.equals("wbmp")
                        ) {

                    mImgPath = imgPath;
                    ATCHLV = new ATCHListView(ctx, vF);

                    break;
                } else {
                    mImgPath = "";
                    ATCHLV = new ATCHListView(ctx, vF);
                    break;
                }
        }
    }
  }

    public ATCHListView getATCHLV(){
        return ATCHLV;
    }
    public String getImgPath(){
        return mImgPath;
    }

    public void ATCHLV_refresh_data(){
        ATCHLV.refresh_data();
    }

}
