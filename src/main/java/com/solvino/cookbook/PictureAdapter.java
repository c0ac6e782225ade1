/*
 * Builds the picture card rows for a recipe list, with each row showing a dimmed background image,
 * the recipe name, its description and optional vegetarian and favourite icons. The background
 * source is picked per recipe. When points is -1 it is a local file named after the id in the
 * app's external files directory. Otherwise, when the image flag is set, it is a web image named
 * after the id. In every other case it is one of six bundled drawables chosen by position. Local
 * files and placeholders go through MainActivity's localPicasso, and web images go through the
 * default Picasso instance.
 */
package com.solvino.cookbook;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Recipe> recommended = new ArrayList<Recipe>();
    /**
     * Snapshot of favourite recipe ids, taken once in the constructor, so favourites changed later
     * only show up in a newly built adapter.
     */
    ArrayList<Integer> favourites;
    /**
     * Supplies the display resources and the shared localPicasso loader used for local files and
     * placeholder drawables.
     */
    MainActivity activity;

    public PictureAdapter(Context context, ArrayList<Recipe> recommended, MainActivity activity) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recommended = recommended;
        SettingsManager sm = new SettingsManager(context);
        this.favourites = sm.getFavouritesID();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return recommended.size();
    }

    @Override
    public Object getItem(int position) {
        return recommended.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    public void changeRecommended(ArrayList<Recipe> recommended) {
        // Swaps only the reference, and the caller's list is shared rather than copied. getCount,
        // getItem and getView read the new list from then on.
        this.recommended = recommended;
    }

    private int pxFromDp(float dp) {
        return (int) ((int) dp * activity.getResources().getDisplayMetrics().density);
    }

    public int getNavigationBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform's navigation_bar_height dimension by name. getIdentifier returns 0
        // for an unknown name, and the method then returns 0 instead of a size.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public int getEmptyBackground(int pos) {
        // Cycles through six drawables by position. Positions 0, 6 and 12 all get background 1,
        // while position 7 gives 7 % 6 = 1 and so gets background 2.
        int i = pos % 6;
        switch (i) {
            case 1:
                return R.drawable.empty_background_2;
            case 2:
                return R.drawable.empty_background_3;
            case 3:
                return R.drawable.empty_background_4;
            case 4:
                return R.drawable.empty_background_5;
            case 5:
                return R.drawable.empty_background_6;
            default:
                return R.drawable.empty_background_1;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RelativeLayout layout;
        ImageView background;
        TextView title;
        TextView subtitle;
        ImageView vegetarian;
        ImageView favourite;
        boolean hasFavourite = false;

        // A fresh row is inflated on every call instead of reusing the passed view. This means the
        // layout rule added to the favourite icon below always starts from the XML and never piles
        // up on an earlier row's rule.
        view = inflater.inflate(R.layout.recommended_item, parent, false);

        layout = (RelativeLayout) view.findViewById(R.id.container);
        background = (ImageView) view.findViewById(R.id.background);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        vegetarian = (ImageView) view.findViewById(R.id.vegetarian);
        favourite = (ImageView) view.findViewById(R.id.favourite);

        boolean hasVegetarian;

        final Recipe r = recommended.get(position);
        // Stays true while no image has been loaded, so a placeholder background is used
        boolean usePlaceholder = true;

        // A points value of -1 marks a recipe whose picture is a local file. If that file is
        // absent, usePlaceholder stays true and the row falls through to the bundled background.
        if (r.getPoints() == -1) {
            File imgFile = new File(context.getExternalFilesDir(null) + "/" + r.getId() + ".jpg");
            System.out.println("Reading from " + imgFile.getAbsolutePath());
            if (imgFile.exists()){
                ViewHelper.setAlpha(background, 0.55f);
                // The image is resized to 640x480 and centre-cropped, with black shown while it
                // decodes.
                activity.localPicasso.load(imgFile)
                        .placeholder(new ColorDrawable(Color.BLACK))
                        .resize(640, 480)
                        .centerCrop()
                        .into(background);
                usePlaceholder = false;
            }
        }
        else if (r.getImage()) {
            // The file name is the recipe id plus .jpg, the same naming the local-file branch
            // uses.
            String url = "http://images.example/cookbook/images/" + r.getId() + ".jpg";
            Picasso.with(context).load(url).into(background);
            ViewHelper.setAlpha(background, 0.55f);
            usePlaceholder = false;
        }

        // This also covers a -1 recipe whose file is missing. Every background path ends at alpha
        // 0.55, so all rows share the same dimming.
        if (usePlaceholder) {
            activity.localPicasso.load(getEmptyBackground(position))
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .resize(640, 350)
                    .centerCrop()
                    .into(background);
            ViewHelper.setAlpha(background, 0.55f);
        }


        if (r.getVegetarian()) {
            hasVegetarian = true;
            vegetarian.setVisibility(View.VISIBLE);
        } else {
            hasVegetarian = false;
            vegetarian.setVisibility(View.GONE);
        }

        // An empty description shows a fixed message, while a null one throws NullPointerException
        // on equals.
        if (!r.getDescription().equals("")) {
            subtitle.setText(Recipe.fixCharacters(r.getDescription()));
        } else {
            subtitle.setText("No description available");
        }
        ViewHelper.setAlpha(subtitle, 0.6f);

        title.setText(Recipe.fixCharacters(r.getName()));

        // The int id is boxed to Integer, so contains compares it by value against the stored ids.
        if (favourites.contains(r.getId())) {
            hasFavourite = true;
            favourite.setVisibility(View.VISIBLE);
        }

        // With both icons visible, the favourite icon sits left of the vegetarian icon. Otherwise
        // it takes the right edge, because either the vegetarian icon is GONE or the favourite is
        // not shown.
        if (hasVegetarian && hasFavourite) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    favourite.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, vegetarian.getId());
            favourite.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    favourite.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            favourite.setLayoutParams(layoutParams);
        }

        return view;
    }

}
