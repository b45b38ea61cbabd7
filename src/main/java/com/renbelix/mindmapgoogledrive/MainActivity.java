/*
 * Puts the map view in the top container, wires the two add buttons to its preview modes, and
 * routes back presses, menu actions and Drive results into the static state in SharedData. Bottom
 * panels are fragments managed by the inner FNAVIG. FNAVIG either splits the screen between the
 * two containers and shows one panel, or removes every panel, restores full-size containers and
 * shows the add buttons again. Ads load either plainly or with keywords taken from a figure's
 * name, which is looked up in the FGRs table.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    final String LOG_TAG = "myLogs";

    LinearLayout LL1;
    RelativeLayout RL1;
    FrameLayout frgmCont;
    FrameLayout frgmContBot;

    Button BtnAdd;
    Button BtnAddActor;

    public AdView mAdView;

    MAPViewLEdtNew tt;
    /**
     * Built during field initialisation, before onCreate, so its layout weights use whatever
     * SharedData.ScreenFragRatio holds then (0.4 by default); its fragments are created once and
     * reused.
     */
    public FNAVIG fnav = new FNAVIG(this);


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs multidex support on the base context, so classes in secondary dex files can
        // load later in this activity.
        MultiDex.install(this);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LL1 = (LinearLayout)findViewById(R.id.LinearLayout1);
        RL1 = (RelativeLayout)findViewById(R.id.RelativeLayout1);
        frgmCont = (FrameLayout)findViewById(R.id.frgmCont);
        frgmContBot = (FrameLayout)findViewById(R.id.frgmContBot);
        BtnAdd = (Button)findViewById(R.id.BtnAdd);
        BtnAddActor = (Button)findViewById(R.id.BtnAddActor);

        // Paints must be styled before tt is created and drawn, since its onDraw uses SharedData
        // paints such as the border paint.
        SharedData.SetStartSettings();

        ViewGroup.LayoutParams lpView = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tt = new MAPViewLEdtNew(this);
        tt.setLayoutParams(lpView);

        // The map view fills frgmCont; FNAVIG later resizes that container to make room for the
        // bottom panel.
        frgmCont.addView(tt);

        BtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tt.NewFGR();
            }
        });


        BtnAddActor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tt.NewActor();
            }
        });

        MobileAds.initialize(this);

        // The pro flag defaults to false when it was never stored.
        SharedData.sPref = getPreferences(MODE_PRIVATE);
        SharedData.is_pro = SharedData.sPref.getBoolean("is_pro", false);

        // Stored statically, giving other code a reference to this activity.
        SharedData.main_activity = this;
    }

    /**
     * Loads an ad with no keywords into the layout's ad view.
     */
    public void AdMobStart(){
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    /**
     * Looks up FGRs rows with the given ID and issues one keyword ad request per matching row;
     * with no match nothing is loaded. The cursor is closed whenever it is non-null.
     */
    public void AdMobStart(int v_FgrId){
        // Знаходимо FGR за ID
        String selectF = "ID = ?";
        String[] selectArgsF = { String.valueOf(v_FgrId) };

        Cursor cF = SharedData.db.query("FGRs", null, selectF, selectArgsF, null, null, null);

        if (cF != null) {
            if (cF.moveToFirst()) {
                do{
                    String f_name =  cF.getString(cF.getColumnIndex("Name"));
                    AdMobStart(f_name);
                } while (cF.moveToNext());

            }
            cF.close();
        }
    }

    /**
     * Turns . , ? ! into spaces, splits on single spaces and adds each piece as a keyword. For
     * example "Plan, now!" becomes "Plan  now " and splits into "Plan", "" and "now", since split
     * drops only trailing empty pieces.
     */
    public void AdMobStart(String v_Name){
        String []KeyWords1 = v_Name.replace(".", " ").replace(",", " ").
                replace("?", " ").replace("!", " ").split(" ");

        mAdView = (AdView)findViewById(R.id.adView);

        AdRequest.Builder ReqBuilder = new AdRequest.Builder();
        int i;
        for (i = 0; i< KeyWords1.length;i++){
            ReqBuilder.addKeyword(KeyWords1[i]);
        }
        final AdRequest request = ReqBuilder.build();


        // The request is built on the calling thread, but loadAd is posted to the UI thread, so a
        // caller off the UI thread still loads the ad on it.
        runOnUiThread(new Runnable() {
            public void run() {
                mAdView.loadAd(request);
            }
        });
    }


    /**
     * Adds a hashtag button to RL1, storing the text as its tag too; a tap shows the tag in a
     * toast.
     */
    public void AddHashTagBttn(String hashtag){

        Button hash_tag_btn = new Button(this);

        hash_tag_btn.setBackgroundResource(R.drawable.frag_bttn_atch_hashtag);

        RelativeLayout.LayoutParams rlp_hash_tag_btn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every button added here shares the same top-left position.
        rlp_hash_tag_btn.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlp_hash_tag_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // 10 px margins on the left and bottom; top and right stay 0.
        rlp_hash_tag_btn.setMargins(10, 0, 0, 10);

        hash_tag_btn.setLayoutParams(rlp_hash_tag_btn);

        hash_tag_btn.setTag(hashtag);
        hash_tag_btn.setText(hashtag);

        RL1.addView(hash_tag_btn);


        hash_tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), v.getTag().toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void onBackPressed() {
        // A true result means a panel or preview was closed, so Back does nothing more.
        if (! tt.CloseSaveFrag()){
            // Попередня мапа, відкриваємо
            MAP Mprev = SharedData.MNavig.BC();
            // A null result falls back to the default Back behaviour; otherwise the view is
            // redrawn and the map's name is shown.
            if (Mprev == null){
                super.onBackPressed();
            } else {
                tt.invalidate();
                Toast.makeText(this, "Back to "+ Mprev.Name, Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void onAddVect(){
        Toast.makeText(this, "Add vector", Toast.LENGTH_SHORT).show();
    }

    public void onDelVect(){
        Toast.makeText(this, "Delete vector", Toast.LENGTH_SHORT).show();
    }

    public void onStartEdit(){
        Toast.makeText(this, "Start edit", Toast.LENGTH_SHORT).show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        FGR F = SharedData.CurF;
        switch (item.getItemId()) {
            case R.id.item_atch_edita:
                Intent intent;
                intent = new Intent(this, FragatchActivity.class);
                // The figure travels as an extra keyed by FGR's canonical class name.
                intent.putExtra(FGR.class.getCanonicalName(),F);
                startActivity(intent);
                return true;
            case R.id.item_bot1_color:
                Intent intentColor;
                intentColor = new Intent(this, ColorActivity.class);
                intentColor.putExtra(FGR.class.getCanonicalName(),F);
                startActivity(intentColor);
                Toast.makeText(this, "Change Color", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item_bot1_editm:
                tt.setEditModeOn();

                return true;
            case R.id.item_bot1_delet:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Delete target "+SharedData.CurF.text+"?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read before the figure is removed from the map, then used to
                        // delete its row and its vector rows.
                        long FgrId = SharedData.CurF.mId;
                        // Видаляємо з масиву
                        SharedData.MNavig.M.FGR_Del(SharedData.CurF);

                        SharedData.dbh.FGR_Delete(FgrId);
                        SharedData.dbh.Vect_Delete(FgrId);

                        // Clearing the panels and resetting tt's flags returns the screen to plain
                        // map mode with no selection.
                        fnav.replaceAllFrags();

                        tt.setCurF(null);
                        tt.HHalf = SharedData.HHalf;
                        tt.EditModeOn = false;
                        tt.addFGR = false;
                        tt.addActor = false;
                        tt.isSizable = true;

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();


                return true;
            case R.id.menu_about:
                AboutDialog about = new AboutDialog(this);
                about.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    // Подія від Google Drive.

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result has its driveId extra attached to the
        // current figure via SharedData.addLink.
        if (resultCode == RESULT_OK) {
            String ResourceId = data.getStringExtra("driveId");
            SharedData.addLink(ResourceId);

        } else {
            Toast.makeText(this, "Wrong result", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Switches the bottom container frgmContBot between panels. The "1" params give both
     * containers MATCH_PARENT with no weight. The "2" params weight them by 1 - ratio and ratio,
     * e.g. 0.6 and 0.4 with the default. StartFrags and StartFrags4NewFGR enter the split layout
     * and hide the add buttons; replaceAllFrags leaves it.
     */
    public class FNAVIG {
        FRAGBOT1 fragbot1 = new FRAGBOT1();
        FRAGATCH fragatch = new FRAGATCH();
        FRAGSBMP fragsbmp = new FRAGSBMP();
        FRAGDESC fragdesc = new FRAGDESC();
        FRAGBOT0 fragbot0 = new FRAGBOT0();
        FRAGEDIT fragedit = new FRAGEDIT();

        FragmentTransaction fTrans;
        LinearLayout.LayoutParams LPfrgmCont1;
        LinearLayout.LayoutParams LPfrgmContBot1;
        LinearLayout.LayoutParams LPfrgmCont2;
        LinearLayout.LayoutParams LPfrgmContBot2;
        Context ctx;

        public FNAVIG(Context v_ctx){
            ctx = v_ctx;
            LPfrgmCont1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LPfrgmContBot1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LPfrgmCont2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LPfrgmContBot2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weights are fixed from the ratio at construction; later changes to ScreenFragRatio
            // do not reach them.
            LPfrgmCont2.weight = (float)(1.0 - SharedData.ScreenFragRatio); // frgmCont
            LPfrgmContBot2.weight = (float)(SharedData.ScreenFragRatio); // frgmContBot
        }

        public void RefreshAtch(){
            fragbot1.refresh_data();
        }

        /**
         * Removes all six panels in one transaction, then restores the full-size params and shows
         * both add buttons. This ends both a figure selection and a new-item preview.
         */
        public void replaceAllFrags(){
            fTrans = getFragmentManager().beginTransaction();

            fTrans.remove(fragatch);
            fTrans.remove(fragsbmp);
            fTrans.remove(fragdesc);
            fTrans.remove(fragbot0);
            fTrans.remove(fragedit);
            fTrans.remove(fragbot1).commit();
            frgmCont.setLayoutParams(LPfrgmCont1);
            frgmContBot.setLayoutParams(LPfrgmContBot1);
            BtnAdd.setVisibility(View.VISIBLE);
            BtnAddActor.setVisibility(View.VISIBLE);
        }

        /**
         * Opens the bottom-1 panel for the selected figure: hides the add buttons, splits the
         * screen, then replaces whatever the bottom container holds.
         */
        public void StartFrags(FGR vCurF){
            BtnAdd.setVisibility(View.GONE);
            BtnAddActor.setVisibility(View.GONE);

            frgmCont.setLayoutParams(LPfrgmCont2);
            frgmContBot.setLayoutParams(LPfrgmContBot2);
            fragbot1.setF(vCurF);
            fragbot1.setCtx(ctx);
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragbot1).commit();
        }

        /**
         * Uses add rather than replace, so the new-item panel goes on top of the container's
         * current content until replaceAllFrags removes it. The type code tells the panel whether
         * a figure or an actor is being made.
         */
        public void StartFrags4NewFGR(byte v_FGRbyte){
            BtnAdd.setVisibility(View.GONE);
            BtnAddActor.setVisibility(View.GONE);

            frgmCont.setLayoutParams(LPfrgmCont2);
            frgmContBot.setLayoutParams(LPfrgmContBot2);
            fragbot0.setCtx(ctx);
            fragbot0.setFGRbyte(v_FGRbyte);
            fTrans = getFragmentManager().beginTransaction();
            fTrans.add(R.id.frgmContBot, fragbot0).commit();
        }

        /**
         * Shows the attachments panel for the figure; the view argument is passed straight to the
         * panel.
         */
        public void bot1_atch(FGR CurF, ATCH_Im_vs_LView vIm_vs_LV) {
            //Заменяем фрагмент
            fTrans = getFragmentManager().beginTransaction();
            // добавляем фрагмент
            fragatch.setF(CurF);
            fragatch.setCtx(ctx);
            fragatch.setIm_vs_LV(vIm_vs_LV);
            fTrans.replace(R.id.frgmContBot, fragatch);
            // вот тут собственно коммит
            fTrans.commit();
        }

        /**
         * Only FGRGOALIDEA figures have submaps. Others stay on bot1.
         */
        public void bot1_sbmp(FGR CurF, int TopViewHeight) {
            if (!(CurF instanceof FGRGOALIDEA))
                return;
            //Заменяем фрагмент
            fragsbmp.setF(CurF);
            fragsbmp.setCtx(ctx);
            fragsbmp.setTopViewHeight(TopViewHeight);
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragsbmp).commit();
        }

        public void bot1_desc(FGR CurF) {
            //Заменяем фрагмент
            fragdesc.setF(CurF);
            fragdesc.setCtx(ctx);
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragdesc).commit();
        }

        public void bot1_edit(FGR CurF) {
            //Заменяем фрагмент
            fragedit.setF(CurF);
            fragedit.setCtx(ctx);
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragedit).commit();
        }

        /**
         * Returns to bottom-1 without calling setF, so the panel keeps the figure it was last
         * given.
         */
        public void sbmp_bot1() {
            //Заменяем фрагмент
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragbot1).commit();
        }

        /**
         * Reuses the attachments panel with the figure and view from its last bot1_atch call.
         */
        public void sbmp_atch() {
            //Заменяем фрагмент
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragatch).commit();
        }

        public void atch_bot1() {
            //Заменяем фрагмент - bot1
            fTrans = getFragmentManager().beginTransaction();
            fTrans.replace(R.id.frgmContBot, fragbot1).commit();
        }


        /**
         * Uses the global current figure rather than a parameter. The submap panel's top height
         * comes from the attachments panel's left image button, so that panel's view must already
         * be laid out.
         */
        public void atch_sbmp() {
            //Заменяем фрагмент
            if (SharedData.CurF instanceof FGRGOALIDEA){
                fragsbmp.setF(SharedData.CurF);
                fragsbmp.setCtx(ctx);
                int TopViewHeight = fragatch.ImgBtnLeft.getHeight();
                fragsbmp.setTopViewHeight(TopViewHeight);
                fTrans = getFragmentManager().beginTransaction();
                fTrans.replace(R.id.frgmContBot, fragsbmp).commit();
            } else {
                // Вертаємось до bot1
                atch_bot1();
            }
        }
    }
}
