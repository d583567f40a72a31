/*
 * Feeds points into a ShapePath; isReady always reports false.
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public class ValueSink {

	
	public void  pushValue( final float x,
				                            final float y, 
				   final float z,        
				   final ShapePath font_driver ) {
		// Only x is used: the path runs to (x, 0), and y and z are ignored.
		font_driver.lineTo( x, 0 );
	}

	public boolean     isReady()       {
		return false;
	}


}
