/*
 * Lists support entries, each made of a title, an icon resource and a link opened when the row is
 * tapped. The three lists are matched by position, and the row count comes from titles alone.
 * Binding runs in three independent try blocks, so a missing or bad title, link or icon is printed
 * and skipped while the rest of the row is still filled.
 */
package ru.aldera.hivetaxidriverapp.ribs.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.aldera.hivetaxidriverapp.R;

/**
 * Адаптер списка пунктов поддержки.
 * Для каждой позиции берутся:
 * - название
 * - ссылка, открываемая по нажатию
 * - иконка
 */

public final class SupportAdapter
        extends RecyclerView.Adapter<SupportAdapter.ViewHolder> {

    /**
     * ButterKnife.bind fills the annotated fields from itemView, so they are ready once the
     * constructor returns.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_support_icon)
        ImageView ivIcon;
        @BindView(R.id.item_support_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private final List<String> titles;
    private final List<String> links;
    private final List<Integer> icons;

    /**
     * Keeps references to the given lists, which the caller must keep aligned. A links or icons
     * list shorter than titles leaves the extra rows without that part.
     */
    public SupportAdapter(List<String> titles, List<String> links,
                          List<Integer> icons) {
        this.titles = titles;
        this.links = links;
        this.icons = icons;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,
                                 int position) {
        try {
            String title = titles.get(position);
            holder.tvName.setText(title);
        } catch (NullPointerException | IllegalArgumentException
                | IndexOutOfBoundsException npe) {
            npe.printStackTrace();
        }

        try {
            String link = links.get(position);
            // Only a link exactly equal to this prefix gets the app's own package name appended,
            // giving a market details link for this app. Other links are used unchanged.
            if (link.equals("market://details?id=")) {
                link += holder.itemView.getContext().getPackageName();
            }
            final String finalLink = link;
            holder.itemView.setOnClickListener(v -> {
                // Errors from opening the link, such as no app that can handle it, are printed
                // instead of crashing the tap.
                try {
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse(finalLink));
                    intent.setAction(Intent.ACTION_VIEW);
                    holder.itemView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException | IllegalArgumentException
                        | NullPointerException anfe) {
                    anfe.printStackTrace();
                }
            });
        } catch (NullPointerException | IllegalArgumentException
                | IndexOutOfBoundsException npe) {
            npe.printStackTrace();
        }

        try {
            Integer icon = icons.get(position);
            holder.ivIcon.setImageResource(icon);
        } catch (NullPointerException | IllegalArgumentException
                | IndexOutOfBoundsException npe) {
            npe.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support, parent, false));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
