/*
 * Backs a chat list view with an in-memory list of UserMessage objects. Every row inflates the
 * same layout, which holds both an incoming (left) part and an outgoing (right) part, and getView
 * shows one of them based on the message's IOType. Outgoing rows also get a delivery-status line
 * from updateStatusView. That method can change a message while drawing it: a message still queued
 * or sent after a time limit is switched to FAIL_TIMEOUT and saved through UserMessageDao. The
 * mutators (setMessages, addMessage, removeMessage, updateMessage) do not call
 * notifyDataSetChanged, so callers must do that to redraw.
 */
package com.dradebex.hailiaosdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.LogUtil;
import com.dradebex.hailiaosdk.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter: setMessages copies entries into this list instead of keeping the
	 * caller's list, so later changes to the caller's list are not seen here.
	 */
	private List<UserMessage> messages = new ArrayList<UserMessage>();
	private Handler handler = new ChatMessageHandler(this);
	private Context context;
	/**
	 * Target of resend; it has to be set through setListener before resend runs, because resend
	 * dereferences it without a null check.
	 */
	private ResendListener listener;


	public ChatMessageAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
    
	/**
	 * Sets the status text and the fail/success icons for an outgoing row. The QUEUE and SENT
	 * cases compare the message's creation time with the current time, so the result depends on
	 * when the row is bound, not only on the stored status; position is not read.
	 */
	private void updateStatusView(UserMessage mess,MessageViewHolder holder,int position)
	{
		switch (mess.getDataStatusType()) {
		case QUEUE:
		      Calendar now = Calendar.getInstance();
        	  Calendar old = Utils.parseDate(mess.getCreatedTime());
        	  // A queued message older than 20 seconds is marked FAIL_TIMEOUT and written back to
        	  // the DAO during rendering. For example, one created 25 seconds ago shows the
        	  // failure text and fail icon, while one created 15 seconds ago shows the waiting
        	  // text.
        	  if(Utils.secondsBetween(old, now)>20)
        	  {
        		  mess.setDataStatusType(DataStatusType.FAIL_TIMEOUT);
        		  UserMessageDao.getInstance().updateUserMessage(mess); 
        		  holder.state.setText("未送达，点击重新发送");
    			  holder.statusFail.setVisibility(View.VISIBLE);
    			  holder.statusSuccess.setVisibility(View.GONE);
        	  }
        	  else
        	  {
        		   holder.state.setText("等待发送... ");
  			       holder.statusFail.setVisibility(View.GONE);
  			       holder.statusSuccess.setVisibility(View.GONE);
        	  }
			break;
		case SENT:
			Calendar now2= Calendar.getInstance();
        	  Calendar old2 = Utils.parseDate(mess.getCreatedTime());
        	 
        	  // Sent messages get a longer 30-second limit than queued ones, so a SENT message 25
        	  // seconds old still shows "sent, waiting for delivery".
        	  if(Utils.secondsBetween(old2, now2)>30)
        	  {
        		  mess.setDataStatusType(DataStatusType.FAIL_TIMEOUT);
        		  UserMessageDao.getInstance().updateUserMessage(mess); 
        		  holder.state.setText("未送达，点击重新发送");
    			  holder.statusFail.setVisibility(View.VISIBLE);
    			  holder.statusSuccess.setVisibility(View.GONE);
        	  }
        	  else
        	  {
        		  holder.state.setText("已发送，等待送达... ");
    			  holder.statusFail.setVisibility(View.GONE);
    			  holder.statusSuccess.setVisibility(View.GONE);
        	  }
			break;
		case SUCCESS:
			holder.state.setText("成功送达 ");
			holder.statusFail.setVisibility(View.GONE);
			holder.statusSuccess.setVisibility(View.VISIBLE);
			break;
		// Reached on later binds of a message that an earlier bind timed out, so the same message
		// can show two different failure wordings across redraws.
		case FAIL_TIMEOUT:
			holder.state.setText("发送超时，点击重新发送");
			holder.statusFail.setVisibility(View.VISIBLE);
			holder.statusSuccess.setVisibility(View.GONE);
			break;
		case FAIL_NOBALANCE:
			holder.state.setText("发送失败，余额不足，请充值");
			holder.statusFail.setVisibility(View.VISIBLE);
			holder.statusSuccess.setVisibility(View.GONE);
			break;
		case FAIL_NOWECHAT:
			holder.state.setText("发送失败，对方未绑定海聊微信公众号");
			holder.statusFail.setVisibility(View.VISIBLE);
		    holder.statusSuccess.setVisibility(View.GONE);
			break;
		case FAIL_NOHLUSER:
			holder.state.setText("发送失败，对方未注册为海聊用户");
			holder.statusFail.setVisibility(View.VISIBLE);
			holder.statusSuccess.setVisibility(View.GONE);
			break;
		case FAIL_UNKNOW:
			holder.state.setText("发送失败，未知错误");
			holder.statusFail.setVisibility(View.VISIBLE);
			holder.statusSuccess.setVisibility(View.GONE);
			break;
		case FAIL_SYSTEMERROR:
			holder.state.setText("发送失败，系统维护");
			holder.statusFail.setVisibility(View.VISIBLE);
			holder.statusSuccess.setVisibility(View.GONE);
			break;
		// Any other status hides both icons and shows a generic abnormal-message text.
		default:
			holder.state.setText("消息异常 ");
            holder.statusFail.setVisibility(View.GONE);
		    holder.statusSuccess.setVisibility(View.GONE);		
		}
	}
     /**
      * Removes by index; an out-of-range position throws IndexOutOfBoundsException.
      */
     public void removeMessage(int posi)
     {
    	 messages.remove(posi);
     }
     public void setListener(ResendListener listener)
     {
    	 this.listener=listener;
     }
     /**
      * Copies only the status of the matching message onto the entries already held, matched by
      * id. Other fields are left unchanged, and a message with no match is ignored.
      */
     public void updateMessage(UserMessage mess)
     {
    	 for(UserMessage ms:messages)
    	 {
    		 if(mess.getId()==ms.getId())
    		 {
    			 ms.setDataStatusType(mess.getDataStatusType());
    		 }
    	 }
     }
     /**
      * Passes the message id and list position to the listener's onDeleteMessage; the adapter's
      * own list is not changed here.
      */
     public void resend(UserMessage mess,int posi)
     {
    	 listener.onDeleteMessage(mess.getId(), posi);
     }
	
	/**
	 * Raw List parameter: its elements are assumed to be UserMessage, and any other type fails
	 * when a row is later read.
	 */
	public void setMessages(List messages) {
		this.messages.clear();
		this.messages.addAll(messages);
	}
	/**
	 * Every lookup by getItem, getItemId, getItemViewType and getView passes through here and logs
	 * the position.
	 */
	public UserMessage getMessage(int position) {	
		LogUtil.log("position:"+position);
		return messages.get(position);
	}
	public void addMessage(UserMessage msg) {
		messages.add(msg);
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return this.getMessage(position);
	}

	public long getItemId(int position) {
		return this.getMessage(position).getId();
	}

	/**
	 * Outgoing messages are type 0 and everything else is type 1, so recycled views are only
	 * handed to rows with the same direction.
	 */
	public int getItemViewType(int position) {
		UserMessage entity = getMessage(position);
		return entity.getIoType() == IOType.OUT ? 0 : 1;
	}
     /**
      * Must cover every value getItemViewType returns, which is 0 and 1.
      */
     @Override
     public int getViewTypeCount() {
           return 2;
     }

	/**
	 * Uses the view-holder pattern: the view lookups run once per inflated view, then each bind
	 * resets visibility and text for the row's direction.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageViewHolder holder = null;
		UserMessage mess = getMessage(position);
		
		if (convertView == null) {
			holder = new MessageViewHolder();
			// Inflated without a parent, so the list attaches it and layout parameters from the
			// item root are not applied against the parent.
			convertView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "item_chat_message"), null);
			holder.rightPart = (RelativeLayout) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_rightPart"));
			holder.leftPart = (RelativeLayout) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_leftPart"));
			holder.typeIconLeft = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chat_imageview_sms"));
			holder.typeIconRight = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chat_imageview_sms1"));
			holder.contentLeft = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_content_left"));
			holder.contentRight = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_content_right"));
			holder.state = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_textview_state"));
			holder.statusFail=((ImageView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_imageview_status_fail")));
			holder.statusSuccess=((ImageView)convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_imageview_status_success")));
			holder.locationLeft= (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_location_left"));
			holder.locationRight=((TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_location_right")));;
			holder.locationLayoutRight=(RelativeLayout) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_lay_location_right"));
			holder.locationLayoutLeft=(RelativeLayout) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_lay_location_left"));
			// Stores the holder on the view so a recycled convertView skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		if (mess.getIoType() == IOType.IN) {
			holder.leftPart.setVisibility(View.VISIBLE);
			holder.rightPart.setVisibility(View.GONE);
			// The location line is always filled in, whether the location layout is shown or
			// hidden, using Utils.toDms for both coordinates.
			holder.locationLeft.setText("位置:经度:"+Utils.toDms(mess.getLongitude())+"  纬度:"+Utils.toDms(mess.getLatitude()));
			 holder.contentLeft.setText(mess.getContent());
			 // The send-location flag is a String compared with "true", so a null value throws
			 // here.
			 if(mess.getSendLocation().equals("true"))
			 {
				 holder.locationLayoutLeft.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 holder.locationLayoutLeft.setVisibility(View.GONE);
			 }
			 // The timestamp view is not held in the holder, so it is looked up again on every
			 // bind.
			 TextView timeLeft = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_lefttimestamp"));
			 // Sets the channel icon and a two-line timestamp, with the send time followed by the
			 // message source. A type not listed keeps whatever icon and text the recycled view
			 // already had.
			 if(mess.getMsgType() ==MsgType.MSG_TOBD)
			 {
				 holder.typeIconLeft.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_beidou"));
				 timeLeft.setText(mess.getSendTime()+"\n信息类型: 来自海聊盒子的信息");
			 }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOSMS)
			  {
				 holder.typeIconLeft.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_sms"));
				 timeLeft.setText(mess.getSendTime()+"\n信息类型: 来自手机短信");
			  }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOMOB)
			  {
				 holder.typeIconLeft.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_wechat"));
				 timeLeft.setText(mess.getSendTime()+"\n信息类型: 来自微信");
			  }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOSYSTEM)
			  {
				 holder.typeIconLeft.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_system"));
				 timeLeft.setText(mess.getSendTime()+"\n信息类型: 来自海聊团队");
			  }
		} else {
			holder.leftPart.setVisibility(View.GONE);
			holder.rightPart.setVisibility(View.VISIBLE);
			holder.locationRight.setText("位置:经度:"+Utils.toDms(mess.getLongitude())+"  纬度:"+Utils.toDms(mess.getLatitude()));
			holder.contentRight.setText(mess.getContent());
			 // The status line and timeout handling apply only to outgoing rows.
			 updateStatusView(mess,holder,position);
			 if(mess.getSendLocation().equals("true"))
			 {
				 holder.locationLayoutRight.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 holder.locationLayoutRight.setVisibility(View.GONE);
			 }
		    TextView timeRight = (TextView) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "chatitem_tv_righttimestamp"));
		    if(mess.getMsgType() ==MsgType.MSG_TOBD)
			 {
				 holder.typeIconRight.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_beidou"));
				 timeRight.setText(mess.getSendTime()+"\n信息类型: 发至对方海聊盒子");
			 }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOSMS)
			  {
				 holder.typeIconRight.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_sms"));
				 timeRight.setText(mess.getSendTime()+"\n信息类型: 发至对方手机");
			  }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOMOB)
			  {
				 holder.typeIconRight.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_wechat"));
				 timeRight.setText(mess.getSendTime()+"\n信息类型: 发至对方微信");
			  }
			 else  if(mess.getMsgType() ==MsgType.MSG_TOSYSTEM)
			  {
				 holder.typeIconRight.setImageResource(ResourceUtil.getResourceId(context, "drawable", "icon_system"));
				 timeRight.setText(mess.getSendTime()+"\n信息类型: 发至海聊团队");
			  }		    
		}
		
		return convertView;
	}

	
}
