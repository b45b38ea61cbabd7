/*
 * Feeds XML text through a pull parser to XmlService.getAllMaps1 and checks the rows it writes. A
 * restart then shows that the imported figures come back as the right types, are drawn with their
 * link and list the goal's link. New IDs also carry on from the imported FGRCounter of 5. A second
 * input lacks Images and breaks off inside a Vector, and the link read before the break is still
 * stored.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;

import android.util.Xml;

import org.junit.Test;

import java.io.StringReader;
import java.util.Map;

public class XmlImportTest extends AppTest {
    /**
     * One map holding goal 4 with one link, actor 5, a link from 4 to 5, and a counter of 5.
     */
    static final String DOC = "<MindMap><Settings><FGRCounter>5</FGRCounter></Settings><Maps>"
            + "<Map><ParentFgrId>0</ParentFgrId><MapId>1</MapId><Name>Main</Name><Figures>"
            + "<GoalIdea><Name>Goal</Name><ID>4</ID><GoalDesc>Plan</GoalDesc><GoalType>1</GoalType>"
            + "<Level>0</Level><X>100</X><Y>100</Y><Images></Images><Files></Files>"
            + "<Links><Link>http://example.org</Link></Links></GoalIdea>"
            + "<User><Name>Actor</Name><ID>5</ID><GoalDesc></GoalDesc><GoalType>0</GoalType>"
            + "<Level>0</Level><X>300</X><Y>100</Y><Images></Images><Files></Files><Links></Links></User>"
            + "<Vector><ID1>4</ID1><ID2>5</ID2></Vector>"
            + "</Figures></Map></Maps></MindMap>";

    @Test
    public void importedMapsAreShownAndCountingGoesOn() throws Exception {
        start();
        XmlService service = new XmlService(a);
        // getAllMaps1 reads from the service's xpp field, so the parser is set there and given its
        // input first.
        service.xpp = Xml.newPullParser();
        service.xpp.setInput(new StringReader(DOC));
        service.getAllMaps1();
        assertEquals(1, count("Maps", "GoalID = 0 AND MapID = 1 AND Name = 'Main'"));
        assertEquals(2, count("FGRs", "UpLevelID = 0 AND MapID = 1"));
        assertEquals(1, count("Vectors", "ID1 = 4 AND ID2 = 5"));

        controller.pause().stop().destroy();
        // The counter in memory is cleared before the restart, so the 6 asserted below can only
        // come from what the import stored.
        SharedData.FGRCounter = 0;
        start();
        FGR goal = figure("Goal"), actor = figure("Actor");
        assertTrue(goal instanceof FGRGOALIDEA);
        assertTrue(actor instanceof FGRUSER);
        assertTrue(draw().hasLine(goal, actor));
        tap(goal);
        // The first row of the attachment list is a map whose "text" entry is the imported link.
        Map row = (Map) a.fnav.fragbot1.Im_vs_LV.getATCHLV().getAdapter().getItem(0);
        assertEquals("http://example.org", row.get("text"));
        back();
        add(R.id.BtnAdd, "Next");
        assertEquals(6, figure("Next").mId);
    }

    @Test
    public void absentImagesKeepTheLinksAndAHalfReadVectorIsNotStored() throws Exception {
        start();
        XmlService service = new XmlService(a);
        service.xpp = Xml.newPullParser();
        // The ID2 start tag is not well formed, so parsing stops inside the vector. getAllMaps1
        // still returns here, the link read earlier is kept, and no vector row is written.
        service.xpp.setInput(new StringReader("<MindMap><Settings><FGRCounter>5</FGRCounter></Settings><Maps>"
                + "<Map><ParentFgrId>0</ParentFgrId><MapId>1</MapId><Name>Main</Name><Figures>"
                + "<GoalIdea><Name>Goal</Name><ID>4</ID><GoalDesc>Plan</GoalDesc><GoalType>1</GoalType>"
                + "<Level>0</Level><X>100</X><Y>100</Y><Files><File>/x/a.txt</File></Files>"
                + "<Links><Link>http://example.org</Link></Links></GoalIdea>"
                + "<Vector><ID1>4</ID1><ID2 x></ID2></Vector></Figures></Map></Maps></MindMap>"));
        service.getAllMaps1();
        assertEquals(1, count("Links", "GoalID = 4 AND Link = 'http://example.org'"));
        assertEquals(0, count("Vectors", null));
    }
}
