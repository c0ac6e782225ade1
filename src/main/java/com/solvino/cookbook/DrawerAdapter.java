/*
 * Supplies the rows of a navigation list, where each position shows titles[position] above
 * subtitles[position]. getCount uses titles alone, so subtitles must be at least as long.
 */
package com.solvino.cookbook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter 
{
	Context context;
	String[] titles;
	String[] subtitles;
	LayoutInflater inflater;
	Typeface lobster;
	String version;
	
	public DrawerAdapter(Context context, String[] titles, String[] subtitles) throws PackageManager.NameNotFoundException 
	{		
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Looks up this app's own package. If that lookup fails, NameNotFoundException passes on
        // to whoever builds the adapter.
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		version = pInfo.versionName;
    }
	

    @Override
    public int getCount() 
    {
    	return titles.length;
    }

    @Override
    public Object getItem(int position) 
    {
        return titles[position];
    }

    @Override
    public long getItemId(int position) 
    {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // convertView is not reused, so a fresh row view is inflated on every call.
        View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		
		TextView title = (TextView) itemView.findViewById(R.id.title);		
		title.setText(titles[position]);		
		title.setTypeface(lobster);
		
		TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);		
		subtitle.setText(subtitles[position]);

        return itemView;
    }
}
