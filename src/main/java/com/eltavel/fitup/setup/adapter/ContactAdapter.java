/*
 * Builds an alphabetical contact list from FindUserInfo entries. dearData turns each display name
 * into pinyin, sorts those strings and flattens them into resultList, putting a letter header row
 * before the first contact of each initial; initials outside A–Z share one "#" header. A fixed
 * search row sits at adapter position 0, so adapter position p maps to resultList index p-1 in
 * getItemViewType, onBindViewHolder and the click callbacks. characterList records which headers
 * exist for getScrollPosition, and changeStatus updates one row's care status and redraws it.
 * dearData runs only from the constructor.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.ContactComparator;
import com.eltavel.fitup.setup.model.ContractBean;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.PinyingUtils;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The source entries, read only by dearData while the rows are built.
     */
    private final List<FindUserInfo> datas;
    private ContractListener listener;
    private final String selfPhoto;
    /**
     * The flattened header and contact rows, where index i is shown at adapter position i+1.
     */
    private List<ContractBean> resultList;
    /**
     * Header initials in the order they were added: letters A–Z plus at most one "#".
     */
    private List<String> characterList;

    /**
     * View type codes. SEARCHTYPE is returned only for position 0, and the other two come from
     * ContractBean.getmType.
     */
    private final int SEARCHTYPE = 0;
    private final int LABELTYPE = 2;
    private final int CONTRACTTYPE = 3;

    public ContactAdapter(Context context, List<FindUserInfo> datas,String selfPhoto) {
        this.context = context;
        this.datas = datas;
        this.selfPhoto = selfPhoto;
        dearData();
    }

    public void setListener(ContractListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a resultList index, sets care status 2 (which binds like 0, with the add button shown)
     * and redraws adapter position index+1. Index 0 is refused together with out-of-range values.
     * The first row built is always a header, so index 0 is never a contact.
     */
    public void changeStatus(int position) {
        if(resultList != null){
            if(position >0 && position <resultList.size()){
                resultList.get(position).setCareStatus(2);
                notifyItemChanged(position+1);
            }
        }
    }

    private void dearData() {
        List<String> pingyingList = new ArrayList<>();
        Map<String, List<FindUserInfo>> pingyingMap = new HashMap<String, List<FindUserInfo>>();
        String firstLetter;
        // The display name prefers a non-empty subUserName over name. Entries whose resulting name
        // is null are dropped and get no row.
        for (int i = 0; i < datas.size(); i++) {
            FindUserInfo findUserInfo = datas.get(i);
            String name = findUserInfo.getName();
            String subUserName = findUserInfo.getSubUserName();
            if(subUserName != null && !subUserName.isEmpty()){
                name = subUserName;
            }
            if(name != null) {
                String pinYinName = PinyingUtils.getPingYin(name);
                // The map is keyed by pinyin, and contacts with the same pinyin are kept in
                // order in a shared list, so each row takes the next one.
                List<FindUserInfo> samePinYin = pingyingMap.get(pinYinName);
                if (samePinYin == null) {
                    samePinYin = new ArrayList<FindUserInfo>();
                    pingyingMap.put(pinYinName, samePinYin);
                }
                samePinYin.add(findUserInfo);
                pingyingList.add(pinYinName);
            }
        }
        // Only the pinyin strings are sorted, with ContactComparator, so each entry is found again
        // through pingyingMap.
        if (pingyingList.size() > 0) {
            Collections.sort(pingyingList, new ContactComparator());
        }
        resultList = new ArrayList<>();
        characterList = new ArrayList<>();
        for (int i = 0; i < pingyingList.size(); i++) {
            String name = pingyingList.get(i);
            // Upper-casing with Locale.ENGLISH keeps the result the same on every device locale;
            // under Turkish rules, for example, "i" would become a dotted capital.
            firstLetter = (name.charAt(0)+"").toUpperCase(Locale.ENGLISH);
            if(!characterList.contains(firstLetter)){
               // For a one-character string hashCode equals the char code, so this test accepts
               // 'A' (65) through 'Z' (90). For example, a name starting with "7" (55) goes under
               // "#". Because the digit itself is never added to characterList, the contains("#")
               // check stops a second "#" header.
               if(firstLetter.hashCode() >= 65 && firstLetter.hashCode() <= 90){
                   characterList.add(firstLetter);
                   resultList.add(new ContractBean(firstLetter,"","", LABELTYPE,-1,0));
               } else{
                   if(!characterList.contains("#")){
                       characterList.add("#");
                       resultList.add(new ContractBean("#","","", LABELTYPE,-1,0));
                   }
               }
            }
            List<FindUserInfo> samePinYin = pingyingMap.get(name);
            // pingyingList holds one string per entry that went into the map, so remove(0) hands
            // out entries sharing a pinyin once each, in their original order. An exhausted list
            // gives a blank contact row.
            FindUserInfo findUserInfo = (samePinYin == null || samePinYin.isEmpty()) ? null : samePinYin.remove(0);
            if(findUserInfo == null){
                resultList.add(new ContractBean("","","", CONTRACTTYPE,-1,0));
                continue;
            }
            boolean friend = findUserInfo.isFriend();
            String temName = findUserInfo.getName();
            String subUserName = findUserInfo.getSubUserName();
            if(subUserName != null && !subUserName.isEmpty()){
                temName = subUserName;
            }
            String tempUserId = findUserInfo.getUserID();
            String subUserId = findUserInfo.getSubUserID();
            // subUserID replaces userID whenever it is non-null, even if empty, unlike the name,
            // which also needs to be non-empty.
            if(subUserId != null){
                tempUserId = subUserId;
            }
            // Care status is 1 for friends and 0 otherwise. The index passed is i, the position in
            // the sorted pinyin list, not in datas.
            if(friend){
                resultList.add(new ContractBean(temName,findUserInfo.getProfilePhoto(),tempUserId, CONTRACTTYPE,i,1));
            }else{
                resultList.add(new ContractBean(temName,findUserInfo.getProfilePhoto(),tempUserId, CONTRACTTYPE,i,0));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SEARCHTYPE;
        } else {
            return resultList.get(position - 1).getmType();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // dearData builds only LABELTYPE and CONTRACTTYPE beans, and position 0 gives SEARCHTYPE,
        // so the null return below is not reached with the types built here.
        if (viewType == SEARCHTYPE) {//搜索布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_item, null);
            return new SearchViewHolder(view);
        } else if (viewType == LABELTYPE) {//分类布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_label_item, null);
            return new LabelViewHolder(view);
        } else if (viewType == CONTRACTTYPE) {//联系人布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contract_item, null);
            return new ContractViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSearch();
                    }
                }
            });
        } else if (holder instanceof MeViewHolder) {
            MeViewHolder meViewHolder = (MeViewHolder) holder;
            meViewHolder.tv_name.setText(R.string.app_me);
            ImageUtil.showImage(context,selfPhoto, meViewHolder.riv_avatar);
            meViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof LabelViewHolder) {
            // A header row stores its letter as its name.
            ContractBean cb = resultList.get(position - 1);
            ((LabelViewHolder) holder).tv_label.setText(cb.getName());
        } else if (holder instanceof ContractViewHolder) {
            ContractBean cb = resultList.get(position - 1);
            ContractViewHolder contractViewHolder = (ContractViewHolder) holder;
            contractViewHolder.tv_name.setText(cb.getName());
            ImageUtil.showImage(context, cb.getAvatar(), contractViewHolder.riv_avatar);
            // Status 1 hides the add button and shows the cared marker. Statuses 2 and 0 bind the
            // same way, showing the add button with a click handler. In the status 1 case no
            // handler is set and the button is only made invisible.
            int careStatus = cb.getCareStatus();
            if (careStatus == 1) {
                contractViewHolder.btn_add_care.setVisibility(View.INVISIBLE);
                contractViewHolder.tv_review.setVisibility(View.INVISIBLE);
                contractViewHolder.tv_cared.setVisibility(View.VISIBLE);
            }else if(careStatus == 2){
                contractViewHolder.btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the resultList index (adapter position minus one), which is
                            // the index changeStatus takes, along with the user id and name of the
                            // bean captured at bind time.
                            listener.onAddCare(holder.getAdapterPosition() - 1, cb.getUserID(),cb.getName());
                        }
                    }
                });
                contractViewHolder.btn_add_care.setVisibility(View.VISIBLE);
                contractViewHolder.tv_review.setVisibility(View.INVISIBLE);
                contractViewHolder.tv_cared.setVisibility(View.INVISIBLE);
            } else {
                contractViewHolder.btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAddCare(holder.getAdapterPosition() - 1, cb.getUserID(),cb.getName());
                        }
                    }
                });
                contractViewHolder.btn_add_care.setVisibility(View.VISIBLE);
                contractViewHolder.tv_review.setVisibility(View.INVISIBLE);
                contractViewHolder.tv_cared.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the search row. dearData always sets resultList in the constructor, so
        // the count is at least 1.
        return resultList != null ? (resultList.size() + 1) : 1;//第一个为搜索
    }

    /**
     * Returns the resultList index of the header for a letter, or -1 when no header exists. For
     * example, with rows [A header, Ann, B header], "B" returns 2, which the RecyclerView shows at
     * adapter position 3. The header comes before any contact of that letter, so the scan finds it
     * first.
     */
    public int getScrollPosition(String character) {
        if (characterList.contains(character)) {
            for (int i = 0; i < resultList.size(); i++) {
                String name = resultList.get(i).getName();
                if (name.equals(character)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private class ContractViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rl_info;
        final RoundedImageView riv_avatar;
        final TextView tv_name;
        final RadioButton tv_cared;
        final Button btn_add_care;
        final TextView tv_review;

        public ContractViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_info =  (RelativeLayout)itemView.findViewById(R.id.rl_info);
            riv_avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            // The RadioButton serves only as the "cared" marker, and binding changes only its
            // visibility.
            tv_cared = (RadioButton) itemView.findViewById(R.id.tv_cared);
            btn_add_care = (Button)itemView.findViewById(R.id.btn_add_care);
            tv_review = (TextView)itemView.findViewById(R.id.tv_review);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_label;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rl_search;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search);
        }
    }
    private class MeViewHolder extends RecyclerView.ViewHolder {
        final RoundedImageView riv_avatar;
        final TextView tv_name;
        final RadioButton tv_cared;
        final RelativeLayout rl_info;

        public MeViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_info =  (RelativeLayout)itemView.findViewById(R.id.rl_info);
            riv_avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            tv_cared = (RadioButton) itemView.findViewById(R.id.tv_cared);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }




    public interface ContractListener {
        void onSearch();
        /**
         * position is a resultList index; userId is the sub-user id when one was present,
         * otherwise the user id.
         */
        void onAddCare(int position, String userId,String careName);
    }
}
