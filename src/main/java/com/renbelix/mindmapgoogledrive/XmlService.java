/*
 * Reads map data from a pull parser into MAP objects, adding each vector and figure it meets.
 * Through the constructors that take SharedData.db, it also stores their rows with the map's
 * parent figure id and map id. The parse methods walk the event stream by hand: an outer loop
 * finds a Map start tag, a middle loop runs to its end tag picking up ParentFgrId and Figures, and
 * an inner loop runs to the Figures end tag building vectors and figures. While figures are added,
 * each map's bounding box is gathered and copied into its Max and Min fields once the map ends.
 * The constructor does not set the xpp field, so it must be assigned and positioned before any
 * parse method runs.
 */
package com.renbelix.mindmapgoogledrive;

import android.content.Context;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlService {


    final String LOG_TAG = "myLogs";
    protected Context ctx;
    /**
     * Shared parser state: each parse method continues from wherever the parser was left before
     * the call.
     */
    protected XmlPullParser xpp;

    public XmlService(Context context){
        ctx=context;

    }
 //-----------------------------------------------------
 private void StartMapToElem(MAP M, Context mContext) {
     // Starts an indented UTF-8 document in the StringWriter with a Maps root that holds the map's
     // parent figure id and map id as text elements. The Maps tag is left open.
     FileOutputStream fos = null;
     try {
         fos = new FileOutputStream("userData.xml");
         FileOutputStream outputStream;
         // Opening Saveddata with MODE_PRIVATE creates or truncates it in the app's private files
         // directory.
         outputStream = mContext.openFileOutput("Saveddata", Context.MODE_PRIVATE);
         final XmlSerializer xmlSerializer = Xml.newSerializer();
         StringWriter writer = new StringWriter();
         xmlSerializer.setOutput(writer);
         // start DOCUMENT
         xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
         xmlSerializer.startDocument("UTF-8", true);
         StringBuilder str = new StringBuilder();

         // write XML
         xmlSerializer.startTag(null, "Maps");
         xmlSerializer.startTag(null, "ParentFgrId");
         str.append(M.PrntFgrId);
         xmlSerializer.text(str.toString());
         xmlSerializer.endTag(null, "ParentFgrId");
         xmlSerializer.startTag(null, "MapId");
         // The builder is reused, so it must be emptied before the map id is added. With parent id
         // 3 and map id 7, the second element would otherwise read 37.
         str.setLength(0);
         str.append(M.mId);
         xmlSerializer.text(str.toString());
         xmlSerializer.endTag(null, "MapId");

     }
     catch (IOException e) {
         e.printStackTrace();
     }
 }
 //--------------------------------------------------------
 public void Load1MapFigures(MAP M){
     // Fills the given map from the first Map element found after the parser's current position,
     // and returns at that element's end tag, so any later maps stay unread. The bounds start at
     // 0, and a minimum of 0 counts as not yet set.
     float MaxX=0;
     float MaxY=0;
     float MinX=0;
     float MinY=0;
     try { //----<EOF>------while
         int eventType = xpp.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
             if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Map")){
                 eventType=xpp.next();
                 // Runs until the end tag named Map. Events of any other kind or name are stepped
                 // over one at a time.
                 while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Map")) {
                 if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("ParentFgrId")) {
                         // After this next() the current event is the id's text, so the Figures
                         // test below is false on this pass.
                         eventType = xpp.next();
                         M.PrntFgrId = Integer.parseInt(xpp.getText());
                     }
                 if(eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Figures")){
                         // Each figure constructor reads its own child events, so the next() at
                         // the end of this loop moves on from wherever that constructor stopped.
                         while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Figures")) {
                         if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Vector")){
                                 VECT v=new VECT(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                 M.Vectors.add(v);

                         }
                         if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("User")){
                             FGR f=new FGRUSER(xpp, SharedData.db, M.PrntFgrId, M.mId);
                             float X=f.X;
                             float Y=f.Y;
                             // Bounds update: for example, X values 50, 20 and 80 in turn give
                             // MaxX 50, 50, 80 and MinX 50, 20, 20. If every X is negative, MaxX
                             // stays 0.
                             if (X>MaxX){
                                 MaxX=X;
                             }
                             if(MinX==0){
                                 MinX=X;
                             }else if(X<MinX){
                                 MinX=X;
                             }
                             if (Y>MaxY){
                                 MaxY=Y;
                             }
                             if (MinY==0){
                                 MinY=Y;
                             }else if(Y<MinY){
                                 MinY=Y;
                             }
                             M.FGR_Add(f);
                         }
                         if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("GoalIdea")){
                             // Here the figure is built from the parser alone, without the
                             // database and ids that the other figure constructors receive.
                             FGR f=new FGRGOALIDEA(xpp);
                             float X=f.X;
                             float Y=f.Y;
                             if (X>MaxX){
                                 MaxX=X;
                             }
                             if(MinX==0){
                                 MinX=X;
                             }else if(X<MinX){
                                 MinX=X;
                             }
                             if (Y>MaxY){
                                 MaxY=Y;
                             }
                             if (MinY==0){
                                 MinY=Y;
                             }else if(Y<MinY){
                                 MinY=Y;
                             }
                             M.FGR_Add(f);
                         }
                         eventType = xpp.next();
                         }
                     }
                 eventType = xpp.next();
                 }
                 // The gathered bounds are copied only once the Map end tag is reached, so a map
                 // with no figures keeps all four values at 0.
                 M.MaxX=MaxX;
                 M.MaxY=MaxY;
                 M.MinX=MinX;
                 M.MinY=MinY;
                 return;
             }
             eventType = xpp.next();

         }
     } catch (XmlPullParserException e) {
         e.printStackTrace();
     } catch (IOException e) {
         e.printStackTrace();
     }
 }
//------------------------------------------------------------------
    public void getAllMaps(){
        // Works like Load1MapFigures but continues to the end of the document, creating a new MAP
        // for every Map element instead of filling a given one.
        float MaxX=0;
        float MaxY=0;
        float MinX=0;
        float MinY=0;
        try { //----<EOF>------while
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Map")){
                    // Each map gets bounds of its own figures only.
                    MaxX=0; MaxY=0; MinX=0; MinY=0;
                    eventType=xpp.next();
                    // The MAP is built after one next(), from the event that follows the Map start
                    // tag. Its mId then goes into every vector and figure row stored for this map.
                    MAP M=new MAP(xpp, SharedData.db);
                    while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Map")) {
                        if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("ParentFgrId")) {
                            eventType = xpp.next();
                            M.PrntFgrId = Integer.parseInt(xpp.getText());
                        }
                        if(eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Figures")){
                            while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Figures")) {
                                // Vector, User and GoalIdea tags each produce one object. In this
                                // method, all three constructors receive the database along with
                                // the map's parent figure id and map id.
                                if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Vector")){
                                    VECT v=new VECT(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                    M.Vectors.add(v);

                                }
                                if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("User")){
                                    FGR f=new FGRUSER(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                    float X=f.X;
                                    float Y=f.Y;
                                    if (X>MaxX){
                                        MaxX=X;
                                    }
                                    if(MinX==0){
                                        MinX=X;
                                    }else if(X<MinX){
                                        MinX=X;
                                    }
                                    if (Y>MaxY){
                                        MaxY=Y;
                                    }
                                    if (MinY==0){
                                        MinY=Y;
                                    }else if(Y<MinY){
                                        MinY=Y;
                                    }
                                    M.FGR_Add(f);
                                }
                                if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("GoalIdea")){
                                    FGR f=new FGRGOALIDEA(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                    float X=f.X;
                                    float Y=f.Y;
                                    if (X>MaxX){
                                        MaxX=X;
                                    }
                                    if(MinX==0){
                                        MinX=X;
                                    }else if(X<MinX){
                                        MinX=X;
                                    }
                                    if (Y>MaxY){
                                        MaxY=Y;
                                    }
                                    if (MinY==0){
                                        MinY=Y;
                                    }else if(Y<MinY){
                                        MinY=Y;
                                    }
                                    M.FGR_Add(f);
                                }
                                eventType = xpp.next();
                            }
                        }
                        // Moves past the Figures end tag, or any other event, before the Map end
                        // tag is tested again.
                        eventType = xpp.next();
                    }
                    M.MaxX=MaxX;
                    M.MaxY=MaxY;
                    M.MinX=MinX;
                    M.MinY=MinY;
                }
                // Once a map is done, this steps past its end tag so the outer loop can look for
                // the next Map.
                eventType = xpp.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads a figure counter near the top of the document and hands it to SharedData. It then
     * loads every map the same way getAllMaps does, resetting the bounds for each map.
     */
    public void getAllMaps1(){
         int Counter=0;
            try {
                // The four fixed steps expect the counter's text to be the fourth event after the
                // parser's starting position, with no whitespace text between the tags before it.
                xpp.next();
                xpp.next();
                xpp.next();
                xpp.next();
                Counter=Integer.parseInt(xpp.getText());
                SharedData.setSettings_FGRCounter(Counter);
                float MaxX=0;
                float MaxY=0;
                float MinX=0;
                float MinY=0;
                //----<EOF>------while
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Map")){
                        MaxX=0; MaxY=0; MinX=0; MinY=0;
                        eventType=xpp.next();
                        MAP M=new MAP(xpp, SharedData.db);
                        while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Map")) {


                            if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("ParentFgrId")) {
                                    eventType = xpp.next();
                                    M.PrntFgrId = Integer.parseInt(xpp.getText());
                            }
                            if(eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Figures")){
                                // Inside Figures, tags with names other than the three figure
                                // kinds are skipped by the next() at the bottom of this loop.
                                while (eventType !=XmlPullParser.END_TAG||!xpp.getName().equals("Figures")) {
                                    if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("Vector")){
                                        VECT v=new VECT(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                        M.Vectors.add(v);

                                    }
                                    if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("User")){
                                        FGR f=new FGRUSER(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                        float X=f.X;
                                        float Y=f.Y;
                                        if (X>MaxX){
                                            MaxX=X;
                                        }
                                        if(MinX==0){
                                            MinX=X;
                                        }else if(X<MinX){
                                            MinX=X;
                                        }
                                        if (Y>MaxY){
                                            MaxY=Y;
                                        }
                                        if (MinY==0){
                                            MinY=Y;
                                        }else if(Y<MinY){
                                            MinY=Y;
                                        }
                                        M.FGR_Add(f);
                                    }
                                    if (eventType==XmlPullParser.START_TAG&&xpp.getName().equals("GoalIdea")){
                                        FGR f=new FGRGOALIDEA(xpp, SharedData.db, M.PrntFgrId, M.mId);
                                        float X=f.X;
                                        float Y=f.Y;
                                        if (X>MaxX){
                                            MaxX=X;
                                        }
                                        if(MinX==0){
                                            MinX=X;
                                        }else if(X<MinX){
                                            MinX=X;
                                        }
                                        if (Y>MaxY){
                                            MaxY=Y;
                                        }
                                        if (MinY==0){
                                            MinY=Y;
                                        }else if(Y<MinY){
                                            MinY=Y;
                                        }
                                        M.FGR_Add(f);
                                    }
                                    eventType = xpp.next();
                                }
                            }
                            eventType = xpp.next();
                        }
                        M.MaxX=MaxX;
                        M.MaxY=MaxY;
                        M.MinX=MinX;
                        M.MinY=MinY;
                    }
                eventType = xpp.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // Counter is 0 here if the error came before the counter text was parsed;
                // otherwise it holds the value already read.
                SharedData.FGRCounter = Counter;
            } catch (IOException e) {
                e.printStackTrace();
                SharedData.FGRCounter = Counter;
            }

    }

}
