/*
 * Lists every font file name as a row that renders the same sample string in that font, loading
 * the typeface from assets/fonts/<name> on each bind. A tap calls back the hosting context with
 * the row's position, so the context must implement OnFontSelectedListener or the cast throws
 * ClassCastException.
 */
package app.photo.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the sample text once in each font of assets/fonts; a tap reports the font's position to
 * the context.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFontSelectedListener {
        void onFontSelected(int position);
    }

    public Context context;
    public String[] names;
    public String sample;

    public FontAdapter(Context context, String[] names, String sample) {
        this.context = context;
        this.names = names;
        this.sample = sample;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Text size is 24 sp and the padding is 16 raw pixels on each side, since setPadding takes
        // pixels.
        text.setTextSize(24);
        text.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(sample);
        // Names are bare file names, such as those from EditorData.getFontNames, hence the
        // "fonts/" prefix; a new typeface is created each time a row is bound.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + names[position]));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnFontSelectedListener) context).onFontSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
