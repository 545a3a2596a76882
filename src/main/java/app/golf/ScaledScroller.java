/*
 * Scroller that multiplies the duration of every startScroll call by a settable factor, which
 * defaults to 1.
 */
package app.golf;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller
{
	 
	private double scrollFactor = 1;
	    
	public ScaledScroller(Context context, Interpolator  myinterpolator) 
	{
		super(context, myinterpolator);
    }


	public void setScrollFactor(double scrollFactor)
	{
		this.scrollFactor = scrollFactor;
	}
			

	@Override 
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		// The cast truncates the product: 333 ms with factor 1.5 gives 499, and 250 ms with factor
		// 0.5 gives 125.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
 
  
}
