/*
 * Turns a list of Tag objects into explore rows, each with a background, the fixed subtitle "Tap
 * to explore" and a title made of a bold Explore prefix and the tag name. The tag list is held by
 * reference as it was passed in, and every getView call inflates a fresh row.
 */
package com.solvino.cookbook;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Tag> tags;

    public TagAdapter(Context context, ArrayList<Tag> tags) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout;
        ImageView background;
        TextView title;
        TextView subtitle;
        ImageView vegetarian;
        ImageView favourite;

        view = inflater.inflate(R.layout.tag_item, parent, false);

        layout = (RelativeLayout) view.findViewById(R.id.container);
        background = (ImageView) view.findViewById(R.id.background);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        vegetarian = (ImageView) view.findViewById(R.id.vegetarian);
        favourite = (ImageView) view.findViewById(R.id.favourite);

        final Tag t = tags.get(position);

        // Tags with an image load it from its URL and are dimmed to 0.55, while others get a solid
        // colour at full opacity. Every tag built by ExploreManager.getTags has hasImage set, so
        // those tags always take the image branch.
        if (t.isHasImage()) {
            Picasso.with(context).load(t.getImage()).into(background);
            ViewHelper.setAlpha(background, 0.55f);
        } else {
            background.setBackgroundColor(Color.parseColor("#d15c72"));
            ViewHelper.setAlpha(background, 1f);
        }
        subtitle.setText("Tap to explore");
        ViewHelper.setAlpha(subtitle, 0.6f);

        // Html.fromHtml renders the bold prefix. The tag text passes through fixCharacters before
        // it is joined in.
        title.setText(Html.fromHtml("<b>Explore</b> " + Recipe.fixCharacters(t.getTag())));

        return view;
    }

}
