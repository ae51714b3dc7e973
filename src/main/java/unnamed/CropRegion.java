/*
 * Holds a tag and four region values that CropThread passes to createBitmap as x, y, width and
 * height.
 */
package unnamed;

public class CropRegion {
	
	private String tag;
	private Integer[] region;
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRegion(Integer[] region) {
		this.region = region;
	}

	public Integer[] getRegion() {
		return region;
	}
}
