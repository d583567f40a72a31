/*
 * Holds one graph card: on each GRAPGH_UPDATE broadcast it appends a point for the selected
 * parameter to the line series and retitles the graph. Group labels starting with Random 1 to
 * Random 4 get generated values instead of the parameter's live value.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.Random;

public class GraphViewHolder extends RecyclerView.ViewHolder
{
	public LineGraphSeries<DataPoint> series;
	public GraphView graph;
	public ParamIndexPair selectedParam;
	public Random random = new Random();
	public double sampleX = 0;
	public double time = 0;
	

	public BroadcastReceiver updateReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ((intent.getAction() != null)&&(intent.getAction().equals("GRAPGH_UPDATE")))
			{
				 // time feeds only the sine case; after ten broadcasts it is 1.0.
				 time += 0.1;
			     
			     if (selectedParam.parameter.getGroupLabel().startsWith("Random 1"))
			     {
			    	 addPoint(random.nextDouble()*18.0d);
			     }
			     else
			     if (selectedParam.parameter.getGroupLabel().startsWith("Random 2"))
			    {
			    	 addPoint(random.nextDouble()*7000.0d);
			    }
			     else
			    if (selectedParam.parameter.getGroupLabel().startsWith("Random 3"))
			    {
			    	 addPoint(Math.sin(time));
			    }
			    else
			    if (selectedParam.parameter.getGroupLabel().startsWith("Random 4"))
			    {
			         addPoint(3);
			    }
			    else
			    {
			    	 addPoint(selectedParam.parameter.state.value);
			    }
			    // The unit text is picked from texts.units by the ordinal of the parameter's
			    // current unit.
			    graph.setTitle(selectedParam.parameter.getGroupLabel() + ": " + selectedParam.parameter.toString() + " " + selectedParam.parameter.texts.units[selectedParam.parameter.state.unit.ordinal()]);
			}
			
		}
	};
	
	public GraphViewHolder(View itemView, Context ctx)
	{
		super(itemView);
		
	    graph = itemView.findViewById(R.id.graphview_item);
 
		    IntentFilter filter = new IntentFilter();
		    filter.addAction("GRAPGH_UPDATE");
		    // The receiver is registered with the given context as soon as the holder is built.
		    ctx.registerReceiver(updateReceiver, filter);
	    }
	    
	    public void addPoint(double pt)
	    {
	    	// At most 22 points are kept and the view scrolls to the newest; x steps 0.5 per
	    	// point, so the tenth point sits at x 4.5.
	    	series.appendData(new DataPoint(sampleX, pt), true, 22, false);
	        sampleX += 0.5;
	    }
}
