/*
 * Scans the asset with a pull parser and builds one CropRegion per matching key, tagged with that
 * key's full text. A read or parse error stops the scan, and the regions found so far are
 * returned.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the asset <name>.plist: each <key> whose text contains match takes the next <string>,
 * "{{x,y},{w,h}}", as its crop region, in file order.
 */
public class xmlParser {
	private final Context context;
	private final String name;
	private final String match;

	public xmlParser(Context context, String name, String match) {
		this.context = context;
		this.name = name;
		this.match = match;
	}

	public List<CropRegion> parse() {
		List<CropRegion> regions = new ArrayList<CropRegion>();
		try (InputStream in = context.getAssets().open(name + ".plist")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String key = null;
			// Only start tags matter; nextText moves past each key's or string's text, so the loop
			// resumes after it.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("key")) {
					String text = parser.nextText();
					// A key that does not match leaves an earlier pending key in place, so the
					// next string still goes to that earlier key.
					if (text.contains(match))
						key = text;
				} else if (key != null && parser.getName().equals("string")) {
					// Braces and whitespace are stripped before splitting, e.g. "{{2, 4}, {30,
					// 40}}" gives 2, 4, 30, 40 in x, y, w, h order.
					String[] xywh = parser.nextText().replaceAll("[{}\\s]", "").split(",");
					CropRegion region = new CropRegion();
					region.setTag(key);
					region.setRegion(new Integer[] { Integer.valueOf(xywh[0]), Integer.valueOf(xywh[1]),
							Integer.valueOf(xywh[2]), Integer.valueOf(xywh[3]) });
					regions.add(region);
					// Clearing the key means each matching key takes only the first string after
					// it.
					key = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regions;
	}
}
