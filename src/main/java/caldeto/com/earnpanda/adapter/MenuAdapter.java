/*
 * Drives the main menu list: one row per icon, with a title read from the same index. Tapping a
 * row's container opens a screen chosen only by the row's position. Some branches start their
 * target themselves and return; the rest set an Intent that is started at the end of the click
 * handler. Positions outside 0 to 8 do nothing.
 */
package caldeto.com.earnpanda.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import caldeto.com.earnpanda.R;
import caldeto.com.earnpanda.activity.MainMenuScreen;
import caldeto.com.earnpanda.activity.MenuScreen;
import caldeto.com.earnpanda.activity.MoreAppActivity;
import caldeto.com.earnpanda.activity.NetworkActivity;
import caldeto.com.earnpanda.activity.NewSpinnerGame;
import caldeto.com.earnpanda.activity.NoticeBoard;
import caldeto.com.earnpanda.activity.ShareScreenActivity;
import caldeto.com.earnpanda.activity.solve_question.QuestionActivity;
import caldeto.com.earnpanda.utils.NetworkChecker;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter{

    ArrayList<Integer> icons;
    ArrayList<String> titles;
    Context context;

    public MenuAdapter(MenuScreen menuScreen, ArrayList<String> items_name, ArrayList<Integer> items_icon) {
        this.context = menuScreen;
        this.titles = items_name;
        this.icons = items_icon;
    }

    @Override
    public int getItemCount() {
        // The row count comes from icons, so titles must be at least as long, or titles.get throws
        // while binding.
        return icons.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }

    /**
     * Position is final because the click listener captures it. The listener is replaced each time
     * a recycled row is bound again, so it always matches the current position.
     */
    public void bindItem(MenuViewHolder holder, final int position) {

        // Icons holds drawable resource ids, which are set as the view background rather than as
        // its image.
        holder.icon.setBackgroundResource(icons.get(position));
        holder.name.setText(titles.get(position));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stays null in the branches that start their own activity and return before the
                // final startActivity.
                Intent i = null;

                // Positions map to screens as follows: 0 main menu, 1 spinner game, 2 questions
                // (online only), 3 and 8 the more-apps screen, 4 notice board, 5 store page, 6
                // share screen, 7 network screen.
                if(position==0){

                    i = new Intent(context, MainMenuScreen.class);

                }else if(position==2){
                    // The network is checked on every tap. When offline, only a toast is shown and
                    // no screen opens.
                    NetworkChecker networkChecker = new NetworkChecker(context);

                    if (!networkChecker.isNetworkAvailable()) {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        context.startActivity(new Intent(context,
                                QuestionActivity.class));
                        return;
                    }
                }else if(position==1){

                     i = new Intent(context, NewSpinnerGame.class);
                }else if(position==3){
                    context.startActivity(new Intent(context, MoreAppActivity.class));
                    return;
                }else if(position==4){
                    i = new Intent(context, NoticeBoard.class);
                    // The notice board receives NOTICE_OK set to "no" when it is opened from this
                    // menu.
                    i.putExtra("NOTICE_OK", "no");
                }else if(position==5){
                    openPlayStore();
                    return;
                }else if(position==6){
                    i = new Intent(context, ShareScreenActivity.class);
                }else if(position==7){
                    i = new Intent(context, NetworkActivity.class);
                }else if(position==8){
                    context.startActivity(new Intent(context, MoreAppActivity.class));
                    return;
                }else{
                    return;
                }
                // Reached only by positions 0, 1, 4, 6 and 7, each of which has assigned i.
                context.startActivity(i);

            }
        });
    }



    public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list,parent,false);
        // The tag is always 0, because there is a single view type.
        view.setTag(viewType);
        return new MenuViewHolder(view);

    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private LinearLayout container;
        public TextView name;
        public MenuViewHolder(View itemView) {
            super(itemView);

            // The title view is looked up twice; the second lookup assigns the same view again.
            icon = (ImageView)itemView.findViewById(R.id.menu_item);
            container = (LinearLayout)itemView.findViewById(R.id.layout);
            name = (TextView) itemView.findViewById(R.id.item_name);
            name = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

    /**
     * Builds the web details URL from this app's own package name and sends it as ACTION_VIEW. If
     * no activity handles it, ActivityNotFoundException is caught and a long toast is shown.
     */
    private void openPlayStore() {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

}
