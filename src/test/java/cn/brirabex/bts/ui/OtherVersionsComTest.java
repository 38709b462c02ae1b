/*
 * Checks two classes from the com packages: the realtime MessageListener must turn a JSONObject
 * into plain Java maps, lists, strings and boxed values before handing it to its connection. The
 * drug company page must open its three sections, each with the company it was started with.
 */
package cn.brirabex.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.model.DrugCompany;
import com.telteria.client.realtime.Connection;
import com.telteria.client.realtime.MessageListener;
import com.ui.PersonalTabExchangePageActivity;
import com.ui.drugcompany.DrugCompanyActivity;
import com.ui.drugcompany.DrugCompanySeriesActivity;
import com.ui.drugcompany.QuestionnaireListActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brirabex.bts.R;

/** The other version's com.* classes that the build now holds. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsComTest {

	@Test
	public void messageListenerHandsTheConnectionPlainJavaValues() throws Exception {
		// The anonymous connection copies each message it receives into this map, so the test can
		// read what the listener delivered.
		final Map<String, Object> got = new HashMap<String, Object>();
		MessageListener listener = new MessageListener(new Connection() {
			@Override
			public void onMessage(Map<String, Object> message) {
				got.putAll(message);
			}
		});
		// The JSON covers each kind of value: a small number, Integer.MAX_VALUE, a string, a
		// boolean, null, an array and a nested object.
		listener.call(new JSONObject("{\"r\":8, \"big\":2147483647, \"t\":\"c\", \"ok\":true, \"none\":null,"
				+ " \"list\":[1,2], \"d\":{\"count\":100.1, \"name\":\"sampleuser\"}}"));

		assertEquals(Integer.valueOf(8), got.get("r"));
		// 2147483647 still fits an int, yet it is expected as a Long, so the number mapping is
		// pinned at that value as well as at 8.
		assertEquals(Long.valueOf(2147483647L), got.get("big"));
		assertEquals("c", got.get("t"));
		assertEquals(Boolean.TRUE, got.get("ok"));
		// JSON null must arrive as a key that is present with a Java null value, not as a missing
		// key.
		assertTrue(got.containsKey("none") && got.get("none") == null);
		assertEquals(Arrays.asList(1, 2), got.get("list"));
		Map<?, ?> d = (Map<?, ?>) got.get("d");
		// A number with a fraction comes through as a Double, also inside the nested map.
		assertEquals(Double.valueOf(100.1), d.get("count"));
		assertEquals("sampleuser", d.get("name"));
	}

	@Test
	public void drugCompanyPageOpensSeriesQuestionnairesAndExchangeForItsCompany() {
		DrugCompany company = new DrugCompany();
		company.setId("12");
		company.setTitle("康泰药业");
		Intent start = new Intent().putExtra("drugCompany", company);
		DrugCompanyActivity page = Robolectric.buildActivity(DrugCompanyActivity.class, start).setup().get();
		assertEquals("康泰药业", ((TextView) page.findViewById(R.id.topbar_title)).getText().toString());

		// Tiles and the screens they open are paired by index; every click's intent must carry the
		// same company id, 12.
		int[] tiles = { R.id.layout_red_round, R.id.layout_green_round, R.id.layout_blue_round };
		Class<?>[] opens = { DrugCompanySeriesActivity.class, QuestionnaireListActivity.class,
				PersonalTabExchangePageActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			page.findViewById(tiles[i]).performClick();
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
			assertEquals("12", ((DrugCompany) next.getSerializableExtra("drugCompany")).getId());
		}
	}
}
