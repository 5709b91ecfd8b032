import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.HelpSet;
import javax.help.Map;

import org.junit.Test;

/** Jobs 18 and 20-21: every help ID the screens use has a topic, and the licence pages load. */
public class HelpResourcesTest {

	@Test
	public void everyHelpIdOfTheSourcesIsInTheHelpSet() throws Exception {
		TreeSet<String> ids = new TreeSet<String>();
		Pattern call = Pattern.compile("(?:setHelpIDString|enableHelpOnButton)\\([^;]*?\"([a-z]+\\.[A-Za-z0-9_.]+)\"", Pattern.DOTALL);
		for (File f : new File("src/main/java").listFiles()) {
			Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find()) ids.add(m.group(1));
		}
		assertTrue(ids.size() > 70);
		URL url = HelpSet.findHelpSet(getClass().getClassLoader(), "DataPrepHelpFiles/DataPrepHelp.hs");
		assertNotNull(url);
		HelpSet helpSet = new HelpSet(null, url);
		Map map = helpSet.getCombinedMap();
		for (String id : ids) {
			assertTrue(id, map.isValidID(id, helpSet));
			assertNotNull(id, map.getURLFromID(Map.ID.create(id, helpSet)).openStream());
		}
		assertEquals("intro", helpSet.getHomeID().id);
	}

	@Test
	public void licencePagesResolveAsHelpDialogLoadsThem() {
		for (String page : new String[] {"Licenses/lgpl2_1.html", "Licenses/BCLicense.html",
				"Licenses/apacheV2_0.html", "Licenses/apacheNotice.html"}) {
			assertNotNull(page, HelpDialog.class.getResource(page));
		}
	}
}
