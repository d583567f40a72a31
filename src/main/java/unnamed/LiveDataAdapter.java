/*
 * Shows one live line graph per ParamIndexPair in a RecyclerView. onCreateViewHolder inflates the
 * item layout, builds a GraphViewHolder with the adapter's context and records it in holders.
 * onBindViewHolder points the holder at its parameter and resets its graph with a fresh series,
 * fixed axis bounds and the parameter's group label as title.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;

public class LiveDataAdapter extends RecyclerView.Adapter {

    public ArrayList<ParamIndexPair> items;
    public Context context;
    /**
     * Every holder made, so that their receivers can be unregistered.
     */
    public final ArrayList<GraphViewHolder> holders = new ArrayList<>();

    public LiveDataAdapter(ArrayList<ParamIndexPair> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GraphViewHolder graphViewHolder = (GraphViewHolder) holder;
        // Set before the graph is rebuilt, because the axis bounds and title below read it.
        graphViewHolder.selectedParam = items.get(position);

        // A recycled holder still carries the previous parameter's series; removing it and
        // attaching a new one starts the graph empty.
        graphViewHolder.graph.removeAllSeries();
        graphViewHolder.series = new LineGraphSeries<>();
        graphViewHolder.series.setDrawBackground(true);
        graphViewHolder.series.setThickness(7);
        graphViewHolder.series.setDrawDataPoints(true);

        graphViewHolder.graph.addSeries(graphViewHolder.series);

        Viewport viewport = graphViewHolder.graph.getViewport();
        // X is the time: a point every 0.5, so the last ten units show the last 20 points. Y is
        // the range of the parameter's values.
        viewport.setXAxisBoundsManual(true);
        viewport.setMinX(0.0);
        viewport.setMaxX(10.0);
        // Manual Y bounds hold the axis at the parameter's minLimit to maxLimit rather than
        // following the data.
        viewport.setYAxisBoundsManual(true);
        viewport.setMinY(graphViewHolder.selectedParam.parameter.state.minLimit);
        viewport.setMaxY(graphViewHolder.selectedParam.parameter.state.maxLimit);

        GridLabelRenderer gridLabelRenderer = graphViewHolder.graph.getGridLabelRenderer();
        gridLabelRenderer.setVerticalLabelsVisible(false);
        gridLabelRenderer.setLabelHorizontalHeight(60);
        gridLabelRenderer.setTextSize(30);
        gridLabelRenderer.reloadStyles();
        graphViewHolder.graph.setTitle(graphViewHolder.selectedParam.parameter.getGroupLabel());
        graphViewHolder.graph.setTitleTextSize(60);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_recycle_item, viewGroup, false);
        GraphViewHolder holder = new GraphViewHolder(layoutView, context);
        // holders only grows here, with one entry per created holder rather than per bind.
        holders.add(holder);
        return holder;
    }
}
