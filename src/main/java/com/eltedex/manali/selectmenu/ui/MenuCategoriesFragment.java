/*
 * Shows the services of one category as a checkable list and keeps the user's picks in shared
 * preferences. onCreateView reads the category and view arguments. setMenuList then loads the full
 * service list and the saved selection from EltedexConsumerAppPrefs, marks matching services as
 * checked with their saved quantity, and attaches the adapter. Each checkbox tap updates the row
 * object, rewrites the saved products_selected JSON and asks the hosting SelectMenu activity to
 * refresh its cart. A view argument equal to view makes the list read-only.
 */
package com.eltedex.manali.selectmenu.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.manali.R;
import com.eltedex.manali.common.UtilMethods;
import com.eltedex.manali.dashboard.dto.Appointments;
import com.eltedex.manali.selectService.dto.SelectServiceResponse;
import com.eltedex.manali.selectService.dto.ServiceListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MenuCategoriesFragment  extends Fragment{

	ListView listView;
	MenuCategoriesAdaptor adaptor;
	String category,view;
	ArrayList<ServiceListResponse> arrayList = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		View v = inflater.inflate(R.layout.menucategoriesfragment, container, false);
		
		listView = (ListView)v.findViewById(R.id.menulist);
		// Both arguments come from the bundle. Category is trimmed later, so it must not be null,
		// while view may be absent.
		category = getArguments().getString("category");
		view = getArguments().getString("view");
		setMenuList();
		return v;
	}



	public void setMenuList()
	{
		// Starting from a fresh list means each call replaces the previous rows rather than
		// appending to them.
		arrayList = null;
		arrayList = new ArrayList<ServiceListResponse>();

		SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
		
		Gson gson=new Gson();
		// The products preference must hold SelectServiceResponse JSON, because the loop below
		// uses the result without a null check.
		SelectServiceResponse selectServiceResponse = gson.fromJson(pref.getString("products", null), SelectServiceResponse.class);
		Appointments appointments= null;

		ArrayList<ServiceListResponse> products = new ArrayList<>();

		if(pref.getString("products_selected",null)!=null)
		{
			 appointments= gson.fromJson(pref.getString("products_selected",null), Appointments.class);

			products= appointments.getProducts();
		}

		for(ServiceListResponse listResponse : selectServiceResponse.getService()){

			// The category match ignores surrounding spaces and letter case, so a service category
			// of Hair matches a category argument of hair.
			if(listResponse.getCategoryName().trim().equalsIgnoreCase(category.trim()))
			{

				for(ServiceListResponse selectedItem: products)
				{
					Log.e("Product","ID = "+selectedItem.getProduct_id()+" = "+listResponse.getProduct_id());
					// Only the first saved entry with an equal product id, compared ignoring case,
					// supplies the checked state and quantity. Services with no saved entry keep
					// the flags they were parsed with.
					if(selectedItem.getProduct_id().equalsIgnoreCase(listResponse.getProduct_id()))
					{
						listResponse.setChecked(true);
						listResponse.setQuantity(selectedItem.getQuantity());
						break;
					}

				}

				arrayList.add(listResponse);
			}

		}

		adaptor = new MenuCategoriesAdaptor(getActivity(),arrayList);
		listView.setAdapter(adaptor);


		((SelectMenu)getActivity()).updatecart();
	
	}

	public class MenuCategoriesAdaptor extends BaseAdapter
	{
		ViewHolder holder;
		Context context;
		ArrayList<ServiceListResponse> items;
		
		public MenuCategoriesAdaptor(Context context,ArrayList<ServiceListResponse> items)
		{
			this.context = context;
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			
			// Rows are recycled: a new view and ViewHolder are created only when convertView is
			// null, and otherwise the holder comes from the view's tag. Every field below must
			// therefore be set on each call, or a reused row would show another position's state.
			if(convertView==null)
			{
				
				holder= new ViewHolder();
				convertView = inflater.inflate(R.layout.menucategories_item, null);
				holder.menuname=(TextView)convertView.findViewById(R.id.menuname);
				holder.checkbox=(ImageView)convertView.findViewById(R.id.checkBox);
				holder.plus=(ImageView)convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)convertView.getTag();
			}
			

			
			holder.menuname.setText(items.get(position).getServicename()+" ("+getResources().getString(R.string.rs)+" "+items.get(position).getPrice()+")");
			
			if(items.get(position).isChecked())
			{
				Log.e("Coming", "here");
				holder.checkbox.setImageResource(R.drawable.checkbox);
			}
			else
			{
				holder.checkbox.setImageResource(R.drawable.uncheckbox);
			}

			holder.checkbox.setOnClickListener(new View.OnClickListener() 
			 {
		            @Override
		            public void onClick(View v)
		            {

						// Checking a row sets its quantity to 1 and appends that same object to
						// the saved products list. A new Appointments is created when nothing is
						// saved yet, and the result is serialized with Gson and passed to
						// UtilMethods.INSTANCE.setSelectedPref.
						if(!items.get(position).isChecked())
						{
							Log.e("Position","Clicked"+position);
							items.get(position).setChecked(true);
							items.get(position).setQuantity(1);
							holder.checkbox.setImageResource(R.drawable.checkbox);
							SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
							Appointments appointments = null;
							ArrayList<ServiceListResponse> products = new ArrayList<>();
							if(pref.getString("products_selected",null)!=null)
							{
								Gson gson=new Gson();
								appointments= gson.fromJson(pref.getString("products_selected",null), Appointments.class);
								products= appointments.getProducts();
								products.add(items.get(position));
								appointments.setProducts(products);
								UtilMethods.INSTANCE.setSelectedPref(context,new Gson().toJson(appointments));

							}
							else
							{
								appointments = new Appointments();
								products.add(items.get(position));
								appointments.setProducts(products);
								UtilMethods.INSTANCE.setSelectedPref(context,new Gson().toJson(appointments));

							}


						}
						else
						{
							Log.e("Position","Clicked"+position);
							// Unchecking resets the quantity to 1. When a selection is saved, it
							// also removes the first saved entry with the same product id; with
							// nothing saved, only the in-memory row changes.
							items.get(position).setQuantity(1);
							items.get(position).setChecked(false);
							holder.checkbox.setImageResource(R.drawable.uncheckbox);

							SharedPreferences pref = getActivity().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
							Appointments appointments = null;
							ArrayList<ServiceListResponse> products = new ArrayList<>();
							if(pref.getString("products_selected",null)!=null)
							{
								Gson gson=new Gson();
								appointments= gson.fromJson(pref.getString("products_selected",null), Appointments.class);
								products= appointments.getProducts();
								int index = 0;
								for(ServiceListResponse listResponse:products)
								{
									if(listResponse.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id()))
									{
										// Breaking right after remove exits the for-each loop
										// before its iterator sees the changed list, which would
										// otherwise throw ConcurrentModificationException.
										products.remove(index);
										break;
									}
									index++;
								}

								appointments.setProducts(products);
								UtilMethods.INSTANCE.setSelectedPref(context,new Gson().toJson(appointments));

							}
						}

						// Redraws the rows so checkbox images follow the updated flags. The
						// activity cast that follows assumes this fragment is hosted by
						// SelectMenu.
						notifyDataSetChanged();
						((SelectMenu)getActivity()).updatecart();
			
		            }
			 });


			// read-only mode: hide the selection checkbox
			if(view!=null&&view.equalsIgnoreCase("view"))
			{
				
				
				// Checkbox and plus share one view, so the later setVisibility(INVISIBLE) on plus
				// wins and it ends up INVISIBLE, still hidden.
				holder.checkbox.setVisibility(View.GONE);
				// This padding is given in raw pixels, not converted from dp.
				holder.plus.setPadding(0, 15, 0, 15);
				holder.plus.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
		
		
		/**
		 * Caches a row's child views in its tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder{
			TextView menuname;
			ImageView checkbox,plus;
		}
	}
}
