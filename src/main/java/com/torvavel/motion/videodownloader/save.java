/*
 * Lists the files in a vimeo folder on external storage, newest first, and lets the user play,
 * delete or share each one. onCreate calls getFromSdcard to fill listFile, then builds MyAdapter
 * over it, or shows the no-videos text when the folder cannot be listed. The adapter copies
 * listFile into its own arrayList, which drives the row count, the click targets and deletions.
 * Tapping a card opens vidview with the file's absolute path, and the options popup either removes
 * the file from the list and disk or passes it to allinone.mediaShare.
 */
package com.torvavel.motion.videodownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavel.motion.videodownloader.Utils.allinone;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class save extends AppCompatActivity
{
    MyAdapter myAdapter;
    /**
     * Holds the files of the vimeo folder, sorted newest first by getFromSdcard; it stays null
     * when the folder is missing or cannot be read.
     */
    File[] listFile;
    Menu context_menu;
    boolean isMultiSelect = false;

    /**
     * Names of the listed files in directory order, taken before the sort.
     */
    ArrayList<String> localArrayList = new ArrayList<>();

    FloatingActionButton fab;

    ArrayList<File> multiselect_list = new ArrayList<>();
    ActionMode mActionMode;
    TextView noVideosText;
    /**
     * path is set by a card click just before it goes into the vidview intent.
     */
    String name,path;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        Toolbar toolbar = findViewById(R.id.toolbar);
      noVideosText=findViewById(R.id.t1);

        setSupportActionBar(toolbar);




        // Must run before the adapter is built, because the adapter's field initializer reads
        // listFile.
        getFromSdcard();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // Only a null listFile shows noVideosText; a readable but empty folder gives a zero-length
        // array and an empty list.
        if (listFile != null)
        {

            myAdapter = new MyAdapter(this, listFile);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);


            recyclerView.setAdapter(myAdapter);
            recyclerView.setHasFixedSize(true);


        }
        else
        {
            noVideosText.setVisibility(View.VISIBLE);
        }
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.download));
            getSupportActionBar().setHomeButtonEnabled(true);
        }


    }




    public void getFromSdcard()
    {



        // isDirectory is false when this folder does not exist, which leaves listFile null.
        File file = new File(Environment.getExternalStorageDirectory(), "vimeo");


        if (file.isDirectory())
        {
            // listFiles returns null on an I/O error, which the check below guards against.
            listFile = file.listFiles();



            if(listFile!=null)
            {
                for (File aListFile : listFile) {
                    localArrayList.add(aListFile.getName());
                }

                // newest files first
                Arrays.sort(listFile, new Comparator<File>() {
                    // Sorts by descending lastModified: a file stamped 2000 comes before one
                    // stamped 1000 because compare returns -1 for it.
                    public int compare(File object1, File object2)
                    {
                       if(object1.lastModified() < object2.lastModified())
                         return 1;
                       else if (object1.lastModified() > object2.lastModified())
                        return -1;
                       else
                        return 0;
                    }
                });
            }

        }

    }



             @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {

           switch (item.getItemId())
           {

                case android.R.id.home:
                    // The keyboard is hidden before finishing, through the focused view's window
                    // token; with nothing focused there is no token, so the step is skipped.
                    View view = this.getCurrentFocus();

                    if (view != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }


    /**
     * Row adapter over the listed files; as an inner class it reads and writes the outer path
     * field directly.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder >
    {



        /**
         * Holds the constructor's array, but rows, clicks and deletions all go through arrayList.
         */
        File[] listfile;
        /**
         * Shared by every bind call and reassigned each time, so it holds only the row being bound
         * at the moment.
         */
        private File file;
        save saved;
        /**
         * Field initializers run before the constructor body, so this copies the outer listFile,
         * not the files argument. Arrays.asList throws on a null array, which is why onCreate
         * creates the adapter only when listFile is non-null.
         */
        ArrayList<File> arrayList = new ArrayList<>(Arrays.asList(listFile));

        public MyAdapter(save saved,File[] files)
        {
            this.listfile=files;
            this.saved=saved;

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.save_item, parent, false);
                    return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            // position indexes arrayList, which follows listFile's newest-first order until a row
            // is deleted.
            file = arrayList.get(position);
            // A recycled row is cleared first, so a folder or other file shows no earlier entry.
            Glide.clear(viewHolder.imageView);
            viewHolder.nameText.setText(null);

            if (!file.isDirectory())
            {
                // Only video paths get a thumbnail and a name; other files keep the cleared image
                // and empty name.
                if (allinone.isVideo(file.getAbsolutePath()))
                {

                    try

                    {
                        // Glide.with(saved) ties the load to the activity's lifecycle.
                        Glide.with(saved).load(file).into(viewHolder.imageView);
                        viewHolder.nameText.setText(file.getName());
                    }
                    catch (Exception e)
                    {
                        e.getStackTrace();
                    }


                }
            }

            viewHolder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read when the click happens, not taken from the bind, so the
                    // right file opens after earlier rows have been removed.
                    path =arrayList.get(viewHolder.getAdapterPosition()).getAbsolutePath();
                    Log.e("MainActivity",path);
                    // vidview reads the path extra and plays that file.
                    Intent intent = new Intent(getApplication(), vidview.class);
                    intent.putExtra("path",path);
                    startActivity(intent);


                }
            });





            viewHolder.optionsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Anchored to the options text, so the popup opens beside the tapped
                            // row.
                            PopupMenu popupmenu = new PopupMenu(getApplicationContext(), viewHolder.optionsText);
                            popupmenu.inflate(R.menu.option_menu);
                            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item)
                                {

                                    switch (item.getItemId())
                                    {
                                        case R.id.menu1:

                                            Log.e("position",String.valueOf(viewHolder.getAdapterPosition()));
                                            // The file is taken before the row is removed, so it
                                            // can still be deleted from disk afterwards.
                                            File file = arrayList.get(viewHolder.getAdapterPosition());

                                            arrayList.remove(viewHolder.getAdapterPosition());
                                            notifyItemRemoved(viewHolder.getAdapterPosition());


                                    // The row leaves the list even when the disk delete fails; the
                                    // outcome is only printed to standard output.
                                    if (file.exists())

                                    {
                                        if (file.delete())
                                        {
                                            System.out.println("file Deleted :" + file.getAbsolutePath());

                                        }
                                       else
                                          {
                                          System.out.println("file not Deleted :" + file.getAbsolutePath());

                                          }
                                    }

                                            break;
                                        case R.id.menu2:
                                            // Shares by absolute path; the row stays in the list.
                                            allinone.mediaShare(arrayList.get(viewHolder.getAdapterPosition()).getAbsolutePath(),save.this);
                                            break;
                                    }
                                    // Returning false reports the item as not handled by this
                                    // listener.
                                    return false;
                                }
                            });
                            popupmenu.show();


                        }
            });


        }





        public int getItemCount()
        {
            // Counts arrayList, so a deletion shrinks the list at once while listFile keeps its
            // original length.
            return arrayList.size();
        }

        /**
         * Holds the row's card, thumbnail, name and options views, found once per inflated layout,
         * so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder

        {

            public CardView cardView;
            public ImageView imageView;
            public TextView nameText,optionsText;


            public ViewHolder(View view)
            {
               super(view);

               imageView=view.findViewById(R.id.prf_pic);
               cardView=view.findViewById(R.id.card_view);
               nameText=view.findViewById(R.id.uname);
               optionsText=view.findViewById(R.id.textViewOptions);


           }

         }

    }
}
