/*
 * Builds the course purchase screen: a fixed list of rows drawn by VipCenterPayAdapter (header,
 * choice rows, a section label and payment methods) and a confirm button. The adapter holds the
 * user's choices. Tapping confirm reads the card id, pay type and price from the adapter, passes
 * them to the MyPayListener set through setPayListener, and marks the fragment as paying. The host
 * must call onPayEnd when the payment ends to clear isPaying and restore the button. Until then,
 * further taps only show a wait message.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.adapter.VipCenterPayAdapter;
import com.garvoto.spadger.model.adapter.data.VipCenterPayData;

import java.util.ArrayList;

/**
 * 购买课程界面
 */
public class VipCenterPayFragment extends Fragment implements View.OnClickListener{
    private ListView listview;
    /**
     * Row data, cleared and rebuilt by initData each time the activity is created.
     */
    private ArrayList<VipCenterPayData> list = new ArrayList<>();
    private VipCenterPayAdapter mAdapter;

    private Button certainPay;//确认支付
    /**
     * Set when payment starts; the host calls onPayEnd when the payment ends.
     */
    public boolean isPaying = false;
    private MyPayListener myPayListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_center_pay, container, false);

        listview = (ListView) view.findViewById(R.id.vip_center_pay_listview);
        certainPay = (Button) view.findViewById(R.id.vip_center_pay_certain);

        certainPay.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated view gets fresh rows and a fresh adapter, so nothing repeats and no row
        // shows a stale choice.
        list.clear();
        initData();
        mAdapter= new VipCenterPayAdapter(getActivity(),listview);
        mAdapter.setArrayList(list);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Adds nine rows in display order. type decides which sub-object of the row is filled: 0
        // uses mHeader, 1 uses mMidItem, 3 uses text and 2 uses mEndItem.
        VipCenterPayData mData = new VipCenterPayData();
        mData.type = 0;

        mData.mHeader.resid = R.drawable.bannianka;
        mData.mHeader.type = "小学";
        mData.mHeader.typeText = "半年卡";
        mData.mHeader.date = "2015-07-15";
        mData.dis = 10;
        list.add(mData);

        VipCenterPayData mData1 = new VipCenterPayData();
        mData1.type = 1;
        mData1.mMidItem.resid = R.drawable.nianji;
        mData1.mMidItem.title = "选择年级";
        mData1.mMidItem.name = "小学";
        list.add(mData1);

        VipCenterPayData mData2 = new VipCenterPayData();
        mData2.type = 1;
        mData2.mMidItem.resid = R.drawable.kabao;
        mData2.mMidItem.title = "选择卡包";
        mData2.mMidItem.name = "请选择卡包";
        mData2.dis = 0;
        list.add(mData2);

        VipCenterPayData mData3 = new VipCenterPayData();
        mData3.type = 1;
        mData3.mMidItem.resid = R.drawable.youhuiquan;
        mData3.mMidItem.title = "使用优惠券";
        mData3.mMidItem.right = "可用1张";
        list.add(mData3);

        VipCenterPayData mData4 = new VipCenterPayData();
        mData4.type = 1;
        mData4.mMidItem.resid = R.drawable.dingdanzonge;
        mData4.mMidItem.title = "订单总额";
        mData4.mMidItem.right = "400元";
        list.add(mData4);

        VipCenterPayData mData5 = new VipCenterPayData();
        mData5.type = 3;
        mData5.text.text = "支付方式";
        list.add(mData5);

        VipCenterPayData mData6 = new VipCenterPayData();
        mData6.type = 2;
        mData6.mEndItem.resid = R.drawable.zhifubao;
        mData6.mEndItem.title = "支付宝支付";
        // right marks the preselected payment method; of the three method rows only this first one
        // starts as true.
        mData6.mEndItem.right = true;
        list.add(mData6);

        VipCenterPayData mData7 = new VipCenterPayData();
        mData7.type = 2;
        mData7.mEndItem.resid = R.drawable.weixin;
        mData7.mEndItem.title = "微信支付";
        mData7.mEndItem.right = false;
        list.add(mData7);

        VipCenterPayData mData8 = new VipCenterPayData();
        mData8.type = 2;
        mData8.mEndItem.resid = R.drawable.wangyin;
        mData8.mEndItem.title = "网银支付";
        mData8.mEndItem.right = false;
        list.add(mData8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.vip_center_pay_certain:
                //如果正在支付就以后再扯
                if(isPaying){
                    MyLog.show(getActivity(),"支付中，请稍候");
                }else{
                    //提交支付申请
                    if(mAdapter.getItemID() != null && mAdapter.getItemID().length() > 1){
                        int paytype = mAdapter.getPayType();

                        // isPaying is set before the listener is called, so a tap during toPay's
                        // work is refused. myPayListener must have been set through setPayListener
                        // before this tap.
                        isPaying = true;
                        myPayListener.toPay(paytype,mAdapter.getItemID(),mAdapter.getPrice());
                        certainPay.setText("正在支付中。。。");
                    }else{
                        MyLog.show(getActivity(),"请选择卡包");
                    }
                }
                break;
        }
    }

    /**
     * 支付结束（成功、失败、取消或出错），按钮恢复可用
     */
    public void onPayEnd(){
        // Clearing the flag is what lets the next confirm tap start a new payment.
        isPaying = false;
        certainPay.setText("确认支付");
    }

    /**
     * 设置监听
     * @param myPayListener
     */
    public void setPayListener(MyPayListener myPayListener){
        this.myPayListener = myPayListener;
    }
    /**
     * fragment创建的监听
     */
    public interface MyPayListener{
        /**
         * Receives the pay type index from the adapter, the chosen card id and the price, all read
         * when confirm is tapped.
         */
        public void toPay(int paytype, String cardid,float price);
    }
}
