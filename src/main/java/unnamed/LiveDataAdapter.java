package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ScanMyOpelLite.Main.R;

import java.util.ArrayList;

/**
 * Shows one live graph per parameter, one row each.
 */
public class LiveDataAdapter extends RecyclerView.Adapter {

    public ArrayList<ParamIndexPair> items;
    public Context context;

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
        // The cast holds because onCreateViewHolder only ever creates GraphViewHolder.
        GraphViewHolder graphViewHolder = (GraphViewHolder) holder;
        graphViewHolder.selectedParam = items.get(position);

        // Recycled holders still carry the previous parameter's series. Clearing first stops them
        // from drawing over each other.
        graphViewHolder.graph.removeAllSeries();
        graphViewHolder.series = new DataSeries();
        graphViewHolder.series.style.antialiased = true;
        graphViewHolder.series.style.thickness = 7;
        graphViewHolder.series.style.visible = true;

        graphViewHolder.graph.addSeries(graphViewHolder.series);

        GraphViewport viewport = graphViewHolder.graph.getViewport();
        // The Y range is fixed at 0 to 10 for every parameter. Only the X range comes from the
        // parameter's state.
        viewport.yRangeFixed = true;
        viewport.yMode = ViewportMode.FIX;

        graphViewHolder.graph.getViewport().bounds.yMin = 0.0;
        graphViewHolder.graph.getViewport().bounds.yMax = 10.0;

        viewport = graphViewHolder.graph.getViewport();
        viewport.xRangeFixed = true;
        viewport.xMode = ViewportMode.FIX;

        graphViewHolder.graph.getViewport().bounds.xMin = graphViewHolder.selectedParam.parameter.state.xMin;
        graphViewHolder.graph.getViewport().bounds.xMax = graphViewHolder.selectedParam.parameter.state.xMax;

        GridLabelRenderer gridLabelRenderer = graphViewHolder.graph.getGridLabelRenderer();
        gridLabelRenderer.style.verticalLabelsVisible = false;
        gridLabelRenderer.horizontalLabelCount = 60;
        // Because the count was just set, this is always true here.
        gridLabelRenderer.horizontalLabelsEnabled = gridLabelRenderer.horizontalLabelCount != null;
        graphViewHolder.graph.getGridLabelRenderer().style.textSize = 30;
        // Paints copy textSize when created, so they must be rebuilt after textSize changes.
        graphViewHolder.graph.getGridLabelRenderer().initPaints();
        graphViewHolder.graph.setTitle(graphViewHolder.selectedParam.parameter.getGroupLabel());
        graphViewHolder.graph.setTitleTextSize(60);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_recycle_item, viewGroup, false);
        return new GraphViewHolder(layoutView, context);
    }
}
