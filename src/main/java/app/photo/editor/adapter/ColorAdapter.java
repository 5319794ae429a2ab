/*
 * Builds one square, plain-coloured view per palette entry and, on a tap, calls back the hosting
 * context with that entry's index. The context must implement OnColorSelectedListener, because the
 * click handler casts it and would throw ClassCastException otherwise.
 */
package app.photo.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Colour swatches; a tap reports the colour's index to the context.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the index into the colors array, not the colour value, so the listener looks the
     * colour up itself.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int colorIndex);
    }

    public Context context;
    public int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(context);
        // Each side is a sixth of the screen width, so a 1080-pixel-wide screen gives 180-pixel
        // swatches.
        int size = context.getResources().getDisplayMetrics().widthPixels / 6;
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnColorSelectedListener) context).onColorSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
