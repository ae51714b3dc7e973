/*
 * Custom view that draws the lock screen. It draws a background chosen in preferences, a header
 * with time, date, battery and operator, and a scaled layer of overlay bitmaps: blue glow, light
 * ray, pointer, rotating body, inner face and optional shortcut icons. The constructor does all
 * loading and layout once, reading preferences through activity.helper and adding many of the
 * bitmaps it creates to activity.bitmaps. onDraw only reads that state, so changes to alpha,
 * progress, rotation or pivot show on the next invalidate. A BatteryReceiver registered here fills
 * batteryText, and lengths are designed for a 480-pixel-wide screen and scaled to the real width.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;

import cn.com.lw.LockScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LockScreenView extends View{
	final LockScreenActivity activity;
	/**
	 * Either stretched to the screen, scaled to screen height keeping its aspect, or the system
	 * wallpaper, depending on backType.
	 */
	Bitmap backgroundBitmap;
	/**
	 * Set to minus half of any excess width so the background is centred: a 1500-pixel-wide
	 * background on a 1080 screen is drawn from -210.
	 */
	public float backgroundOffsetX;
	/**
	 * Ratio of screen size to the blue bitmap's size; onDraw scales the canvas by these, so
	 * overlay coordinates live in that bitmap's pixel space.
	 */
	float scaleX,scaleY;
	/**
	 * ray, point and body positions are in the scaled blue-bitmap space, while pivotX/pivotY are
	 * screen pixels and are divided by scaleX/scaleY when the inner face is drawn there.
	 */
	public float blueOffsetX,rayX,rayY,pointX,pointY,bodyX,bodyY,pivotX,pivotY;
	/**
	 * rayRect is an 80-unit square around the dial centre in screen pixels, 180 pixels wide on a
	 * 1080 screen; bigClockRect is a 400-unit square centred on the same point.
	 */
	public Rect rayRect,bigClockRect;
	public Paint rayPaint,bodyPaint,alphaPaint,hiddenPaint;
	public Bitmap rayBitmap,pointBitmap,bodyBitmap,innerBitmap,blueBitmap;
	public float centerX,centerY;
	/**
	 * Read once from the default display in the constructor; every layout value below derives from
	 * them.
	 */
	public int screenHeight,screenWidth;
	String operatorName;
	public Paint textPaint,bigTextPaint;
	String batteryText; //显示电池电量的文字
	/**
	 * Opacity 0 to 255 applied to the blue and ray layers; at 0 onDraw skips both.
	 */
	int alpha=255;
	int fadeStep=15;
	float rotation; //转盘旋转角
	public float clockLeft,clockTop;
	public float progress;//蓝移进度
	public boolean isInteractive,showShortcuts,isUnlocked;
	public Bitmap cameraIcon,messagesIcon,browserIcon,phoneIcon,contactsIcon;
	public Rect cameraRect,messagesRect,browserRect,phoneRect,contactsRect;
	/**
	 * Top-left corners in screen pixels; onDraw divides them by scaleX/scaleY to draw inside its
	 * scaled canvas.
	 */
	public float cameraX,cameraY,messagesX,messagesY,browserX,browserY,phoneX,phoneY,contactsX,contactsY;
	public Paint contactsPaint,messagesPaint,browserPaint,phonePaint,cameraPaint;
	/**
	 * Stored preference text, "0" or "1", parsed in the constructor to pick the date and time
	 * patterns.
	 */
	public String dateFormatType;
	SimpleDateFormat dateFormat;
	SimpleDateFormat timeFormat;
	private Display display;
	Handler handler = new LockScreenHandler(this);
	private BroadcastReceiver batteryReceiver;
	/**
	 * Returns the receiver that the constructor registered with the activity.
	 */
	public static BroadcastReceiver getBatteryReceiver(LockScreenView view){
		return view.batteryReceiver;
	}
	/**
	 * 按屏幕宽度缩放图标
	 */
	private Bitmap scaleIcon(Drawable drawable){
		// Draws the icon, whatever its drawable type (adaptive icons since API 26), at its own size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		// The target width is 72 units of the 480-wide layout: on a 720-pixel screen iconSize is
		// 108, so a 72-pixel icon gets scale 1.5; the scale comes from width alone.
		float iconSize = this.scaleToScreenWidth(72);
		float scale = iconSize/bitmap.getWidth();
		if(scale!=1)
			bitmap=this.activity.helper.scaleBitmap(bitmap, scale);
		return bitmap;
	}
	/**
	 * 加载快捷方式的图片
	 */
	private Bitmap loadShortcutIcon(String packageName, String drawableName){
		Bitmap image=null;
		// An empty package name means no app was chosen, so the bundled drawable named by
		// drawableName is used.
		if(packageName.equals(""))
		{
			image = BitmapFactory.decodeResource(this.getResources(), this.activity.helper.getResourceId("drawable", drawableName));
			this.activity.bitmaps.add(image);
		}
		else{
			// Any failure to find or load the app's icon is printed and leaves image null, so the
			// default activity icon below is used.
			try{
				ApplicationInfo shortcutInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
				Drawable shortcutIcon=shortcutInfo.loadIcon(activity.getPackageManager());
				image=this.scaleIcon(shortcutIcon);
			}catch(Exception ex){ex.printStackTrace();}
		}
		// Also reached when the bundled drawable fails to decode.
		if(image==null){
			image = this.scaleIcon(activity.getPackageManager().getDefaultActivityIcon());
			this.activity.bitmaps.add(image);
		}
		return image;
	}
	/**
	 * 按屏幕宽度缩放
	 */
	public float scaleToScreenWidth(float scaleBase){
		// Maps a length from the 480-pixel design to this screen: on a 1080-pixel-wide screen, 28
		// becomes 63.
		return (float) (screenWidth*scaleBase/480D);
	}
	/**
	 * Maps a coordinate given for a 1024-pixel sheet onto a sheet of size dstSize: 512 on a
	 * 768-pixel sheet gives 384.
	 */
	public float scaleRelative(float imgLen,float dstSize){
		return (float) (imgLen*dstSize/1024D);
	}
	
	/**
	 * Order matters here: scaleX/scaleY must be taken from the blue bitmap before the ray, point
	 * and body positions that divide by them, and contactsIcon must be loaded before the shortcut
	 * layout.
	 */
	public LockScreenView(LockScreenActivity activity, Context context) {
		super(context);
		this.activity=activity;
		
		String operator;
		//获取屏幕尺寸
		display = activity.getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		centerX=screenWidth / 2;
		// The dial centre is horizontally centred and two-thirds down the screen, using integer
		// division, so a 1920-pixel height gives 1280.
		centerY=screenHeight * 2 / 3;
		
		//获取背景
		switch(activity.helper.preferences.getInt(activity.getString(activity.helper.getResourceId("string", "backType")), 0)){
		// backType 0 uses a bundled background, 1 the system wallpaper and 2 an image URI chosen
		// by the user.
		case 0:
			int num= this.activity.helper.preferences.getInt(activity.getString(activity.helper.getResourceId("string", "backGroundNum")), 0);
			// Bundled backgrounds are found by adding backGroundNum to the resource id of bg_00,
			// so they rely on consecutive drawable ids.
			Bitmap source=BitmapFactory.decodeResource(getResources(), activity.helper.getResourceId("drawable", "bg_00")+num);
			// Each axis is stretched on its own so the image fills the screen exactly.
			float scaleX=(float)screenWidth/source.getWidth();
			float scaleY=(float)screenHeight/source.getHeight();
			if(scaleX != 1 || scaleY !=1){
				Matrix m=new Matrix();
				m.setScale(scaleX, scaleY);
				backgroundBitmap=Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
			}
			else
				backgroundBitmap=source;
			activity.bitmaps.add(backgroundBitmap);
			break;
		case 1:
			backgroundBitmap=((BitmapDrawable)activity.getWallpaper()).getBitmap();
			break;
		case 2:
			try{
				String imgUri=activity.helper.preferences.getString(activity.getString(activity.helper.getResourceId("string", "imageUri")), "");
				BitmapFactory.Options opts = new BitmapFactory.Options();//获取缩放比例
				// The first pass reads only the image size; the stream is opened again below
				// because this decode consumes it.
				opts.inJustDecodeBounds = true;//获取图片属性
				try (InputStream in = activity.contentResolver.openInputStream(Uri.parse(imgUri))) {
					BitmapFactory.decodeStream(in,null,opts);
				}
				opts.inJustDecodeBounds = false;
				
				int raw_height = opts.outHeight;
	            int raw_width = opts.outWidth;
	            int inSampleSize;
	            int availableHeight = screenHeight-activity.statusBarHeight;
	            int availableWidth = screenWidth;
	            // The sample size is the larger whole-number ratio of image to available area,
	            // which is the screen minus the status bar. A 3300-wide, 4000-high image on
	            // 1080x1800 gives width ratio 3 and height ratio 2, so 3 is requested; ratios
	            // below 1 become 1.
	            int height_ratio = raw_height / availableHeight;
	            int width_ratio = raw_width / availableWidth;
	            if (height_ratio > width_ratio)
	            {
	                inSampleSize = height_ratio;
	            } else
	            {
	                inSampleSize = width_ratio;
	            }
	            
	            if (inSampleSize <= 0)
	                inSampleSize = 1;
	            opts.inSampleSize = inSampleSize;//获取缩略图显示到屏幕上
				
				Bitmap catchedImage;
				try (InputStream in = activity.contentResolver.openInputStream(Uri.parse(imgUri))) {
					catchedImage = BitmapFactory.decodeStream(in,null,opts);
				}
				// The image is scaled to the full screen height, not the available height, keeping
				// its aspect, so its width may exceed the screen. This writes the field scaleX,
				// which the blue-bitmap ratio replaces later.
				scaleX=(float)screenHeight/catchedImage.getHeight();
				if(scaleX==1)
					backgroundBitmap = catchedImage;
				else{
					Matrix matrix = new Matrix();
					matrix.setScale(scaleX, scaleX);
					backgroundBitmap=Bitmap.createBitmap(catchedImage, 0, 0, catchedImage.getWidth(), catchedImage.getHeight(), matrix, true);
				}
				activity.bitmaps.add(backgroundBitmap);
			} catch (IOException e) { e.printStackTrace(); backgroundBitmap=((BitmapDrawable)activity.getWallpaper()).getBitmap(); }
			catch (OutOfMemoryError e){
				// An image too large to decode shows a toast and falls back to the system
				// wallpaper, as a read failure also does.
				activity.helper.makeToast("图片太大，加载失败。请选择较小的图片").show();
				backgroundBitmap=((BitmapDrawable)activity.getWallpaper()).getBitmap();
			}
			break;
		}
		//背景横向偏移
		backgroundOffsetX=(float) -((backgroundBitmap.getWidth()-screenWidth)/2D);
		
		//显示日期与时间的格式
		dateFormatType=activity.helper.preferences.getString(activity.getString(activity.helper.getResourceId("string", "datetimeFormat")), "0");
		// "0" selects 24-hour time; "1" selects 12-hour time with the AM/PM marker placed in the
		// date line.
		int DFType=Integer.parseInt(dateFormatType);
		String dateFormatText=null,timeFormatText=null;
		switch(DFType){
		case 0:
			dateFormatText="MM月dd日 E";timeFormatText="HH:mm";
			break;
		case 1:
			dateFormatText="MM月dd日 E a";timeFormatText="hh:mm";
			break;
		}
		dateFormat = new SimpleDateFormat(dateFormatText,Locale.SIMPLIFIED_CHINESE);
		timeFormat = new SimpleDateFormat(timeFormatText,Locale.SIMPLIFIED_CHINESE);
		
		//设置画笔
		textPaint=new Paint();
		textPaint.setTextSize(this.scaleToScreenWidth(28));
		int textColor=activity.helper.preferences.getInt(activity.getString(activity.helper.getResourceId("string", "paint_color")), Color.WHITE);
		textPaint.setColor(textColor);
		textPaint.setTypeface(Typeface.SERIF);
		textPaint.setAntiAlias(true);
		
		// The copy takes textPaint's colour, typeface and antialiasing before its size is
		// enlarged; shadows and any asset font are applied to each paint separately afterwards.
		bigTextPaint=new Paint(textPaint);
		bigTextPaint.setTextSize(this.scaleToScreenWidth(84));
		bigTextPaint.setAntiAlias(true);
		
		//设置阴影
		boolean shadow=activity.helper.preferences.getBoolean(activity.getString(activity.helper.getResourceId("string", "shadow")), true);
		// The shadow offset in x and y equals the 3-unit radius; the big text gets a wider 5-unit
		// blur with the same offset.
		if(shadow){
			float radius=this.scaleToScreenWidth(3);//阴影模糊半径
			int color=0xaa000000;
			textPaint.setShadowLayer(radius, radius, radius, color);//设置阴影
			bigTextPaint.setShadowLayer(this.scaleToScreenWidth(5), radius, radius, color);//设置阴影
		}
		
		String ttfName=activity.helper.preferences.getString(activity.getString(activity.helper.getResourceId("string", "ttf")), "1");
		// "0" keeps the serif system typeface; any other value, "1" by default, loads
		// fonts/<value>.ttf from assets.
		if(!ttfName.equals("0")){
			//设置字体
			Typeface typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/"+ttfName+".ttf");
			bigTextPaint.setTypeface(typeface);
			textPaint.setTypeface(typeface);
		}
		
		//获取运营商
		TelephonyManager tmgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		operator =tmgr.getSimOperator();
		operatorName=operator;
		// Known SIM operator codes map to fixed Chinese carrier names and any other code to an
		// empty string; a null code leaves operatorName null.
		if(operator!=null){
			if(operator.equals("46000")||operator.equals("46002")||operator.equals("46007"))
	        	operatorName = "中国移动";
	        else if(operator.equals("46001"))
	        	operatorName = "中国联通";
	        else if(operator.equals("46003"))
	        	operatorName = "中国电信";
	        else
	        	operatorName = "";
		}
		
		//获取电池剩余电量，0-100%
		batteryReceiver=new BatteryReceiver(this,activity);
		// Battery-changed is a sticky broadcast, so the current battery state reaches the receiver
		// soon after registration and fills batteryText.
		activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		//获取外观编号，形体数目
		String body;
		// bitmapNum is zero-based; it is made one-based and zero-padded to two digits, so 0 gives
		// "01" and 11 gives "12", naming the body_NN entry to read.
		int bodyNumber = activity.helper.preferences.getInt(activity.getString(activity.helper.getResourceId("string", "bitmapNum")), 0);
		bodyNumber++;
		if(bodyNumber<10)
			body="0"+bodyNumber;
		else
			body=""+bodyNumber;
		int[] array = this.getResources().getIntArray(activity.helper.getResourceId("array", "plist_num"));
		String bodyFile="";
		int bodyIndex=0;
		// bodyIndex ends one past the last threshold that bodyNumber exceeds, selecting sheet
		// zzbodyN and plist bodyN; with thresholds {10, 20}, body 15 gives index 1.
		for(int i=0;i<array.length;i++){
			if(bodyNumber>array[i]){
				bodyIndex=i+1;
			}
		}
		bodyFile="zzbody"+bodyIndex;
		Bitmap body_source=BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", bodyFile));
		this.activity.bitmaps.add(body_source);
		// A sheet 1024 pixels on either side has regions in pixels; for other sheets the regions
		// are rescaled from a 1024 base by the sheet's height.
		boolean isNewVersion=(body_source.getWidth()==1024 || body_source.getHeight()==1024);
		
		//从体片截取体
		String plist_file = "body"+bodyIndex;
		xmlParser plist = new xmlParser(activity.getApplicationContext(), plist_file,"body_"+body);
		List<CropRegion> regions = plist.parse();
		// Each region crops the sheet into bodyBitmap, overwriting the previous one, so the parse
		// result's last region is the one kept.
		for(int i=0;i<regions.size();i++){
			CropRegion region = regions.get(i);
			Integer [] xywh = region.getRegion();
			if(isNewVersion)
				bodyBitmap=Bitmap.createBitmap(body_source, xywh[0], xywh[1], xywh[2], xywh[3]);
			else
				bodyBitmap=Bitmap.createBitmap(body_source,
					(int)this.scaleRelative(xywh[0], body_source.getHeight()),
					(int)this.scaleRelative(xywh[1], body_source.getHeight()),
					(int)this.scaleRelative(xywh[2], body_source.getHeight()),
					(int)this.scaleRelative(xywh[3], body_source.getHeight()));
		}
		
		//是否要染色
		int paint_color=activity.helper.preferences.getInt(activity.getString(activity.helper.getResourceId("string", "picture_color")), Color.BLACK);
		// Black means no tint, so the inner face and pointer are used as decoded; any other colour
		// is applied through helper.tintBitmap to the inner face, body and pointer.
		if(paint_color==Color.BLACK){
			//获取表面
			innerBitmap = BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", "inner"));
			//获取指针
			pointBitmap = BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", "point"));
		}
		else{
			//获取表面
			innerBitmap = activity.helper.tintBitmap(BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", "inner")),paint_color);
			//生成colored body
			bodyBitmap = activity.helper.tintBitmap(bodyBitmap, paint_color);
			//获取指针
			pointBitmap =activity.helper.tintBitmap( BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", "point")),paint_color);
		}
		activity.bitmaps.add(innerBitmap);
		activity.bitmaps.add(bodyBitmap);
		activity.bitmaps.add(pointBitmap);
		
		//设置画刷
		bodyPaint=new Paint();
		bodyPaint.setAntiAlias(true);
		
		//背景蓝移
		blueBitmap=BitmapFactory.decodeResource(this.getResources(),activity.helper.getResourceId("drawable","blue"));
		activity.bitmaps.add(blueBitmap);
		// These ratios map the blue bitmap onto the whole screen, and positions below are divided
		// by them to land in that space.
		scaleX=(float)screenWidth/blueBitmap.getWidth();
		scaleY=(float)screenHeight/blueBitmap.getHeight();
		alphaPaint=new Paint();
		// Centres the blue bitmap on centerX; since centerX is half the screen width, this comes
		// out near 0.
		blueOffsetX=centerX/scaleX-blueBitmap.getWidth()/2f;
		
		//背景聚光
		rayBitmap=BitmapFactory.decodeResource(this.getResources(), activity.helper.getResourceId("drawable", "ray"));
		activity.bitmaps.add(rayBitmap);
		rayPaint=new Paint();
		// SCREEN blending lightens whatever lies under the ray instead of covering it.
		rayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		rayX=centerX/scaleX-rayBitmap.getWidth()/2;
		rayY=centerY/scaleY-rayBitmap.getHeight()/2;
		
		//指针坐标
		pointX=centerX/scaleX-pointBitmap.getWidth()/2;
		pointY=centerY/scaleY-pointBitmap.getHeight()/2;
		
		//中心区域
		rayRect=new Rect((int)(centerX-this.scaleToScreenWidth(80)/2),(int)(centerY-this.scaleToScreenWidth(80)/2),(int)(centerX+this.scaleToScreenWidth(80)/2),(int)(centerY+this.scaleToScreenWidth(80)/2));
		
		//拖动指针
		pivotX=centerX;pivotY=centerY;//指针初始位置
		bodyX = centerX/scaleX - bodyBitmap.getWidth()/2;
		bodyY=centerY/scaleY - bodyBitmap.getHeight()/2;
		
		//指针蓝移效果
		progress=2;
		// progress starts at 2, where onDraw draws the blue layer at scale 1, the ray at scale 0
		// and the faded body copy at scale 1; hiddenPaint starts fully transparent.
		hiddenPaint=new Paint();hiddenPaint.setAlpha(0);hiddenPaint.setAntiAlias(true);
		
		//显示大时间
		clockLeft=screenWidth/2-this.scaleToScreenWidth(200);
		// Together with clockLeft this places the top-left corner of a 400-unit square centred on
		// the dial centre.
		clockTop=screenHeight*2/3 -this.scaleToScreenWidth(200);
		bigClockRect = new Rect((int)clockLeft, (int)clockTop, (int)(clockLeft+this.scaleToScreenWidth(400)), (int)(clockTop+this.scaleToScreenWidth(400)));
		
		//是否显示快捷方式
		showShortcuts =activity.helper.preferences.getBoolean(activity.getString(activity.helper.getResourceId("string", "shortcut")), false);
		// Slots 0 to 4 read packageName0 to packageName4 in the order camera, browser, messages,
		// contacts, phone; an empty name uses the bundled drawable of that name.
		for(int i=0;i<5;i++){
			String packageName = activity.helper.preferences.getString("packageName"+i, "");
			switch(i){
			case 0:
				cameraIcon = this.loadShortcutIcon(packageName,"camera");break;
			case 1:
				browserIcon = this.loadShortcutIcon(packageName,"browser");break;
			case 2:
				messagesIcon = this.loadShortcutIcon(packageName,"messages");break;
			case 3:
				contactsIcon = this.loadShortcutIcon(packageName,"contacts");break;
			case 4:
				phoneIcon = this.loadShortcutIcon(packageName,"phone");break;
			}
		}
		
		//计算各快捷方式图标的左上角坐标
		float x = centerX - contactsIcon.getWidth()/2;
		// All five icons are placed and hit-tested using contactsIcon's size: contacts sits 100
		// units left, messages 100 right, phone 100 below, and browser and camera 100 above and 80
		// to either side.
		float y = centerY - contactsIcon.getHeight()/2;
		contactsX = x - this.scaleToScreenWidth(100);
		contactsY = y;//联系人图标左上角坐标
		messagesX = x + this.scaleToScreenWidth(100);
		messagesY = y;//信息图标左上角坐标
		phoneX = x;
		phoneY = y + this.scaleToScreenWidth(100);//电话图标左上角坐标
		browserX = x + this.scaleToScreenWidth(80);
		browserY = y - this.scaleToScreenWidth(100);//浏览器图标左上角坐标
		cameraX = x - this.scaleToScreenWidth(80);
		cameraY = y - this.scaleToScreenWidth(100);//相机图标左上角坐标
		// The rects are in screen pixels, matching touch coordinates, while drawing uses the same
		// X/Y divided by the canvas scale.
		contactsRect = new Rect((int)contactsX,(int)contactsY,(int)contactsX+contactsIcon.getWidth(),(int)contactsY+contactsIcon.getHeight());
		messagesRect = new Rect((int)messagesX,(int)messagesY,(int)messagesX+contactsIcon.getWidth(),(int)messagesY+contactsIcon.getHeight());
		phoneRect = new Rect((int)phoneX,(int)phoneY,(int)phoneX+contactsIcon.getWidth(),(int)phoneY+contactsIcon.getHeight());
		browserRect = new Rect((int)browserX,(int)browserY,(int)browserX+contactsIcon.getWidth(),(int)browserY+contactsIcon.getHeight());
		cameraRect = new Rect((int)cameraX,(int)cameraY,(int)cameraX+contactsIcon.getWidth(),(int)cameraY+contactsIcon.getHeight());
		contactsPaint = new Paint();messagesPaint = new Paint();browserPaint = new Paint();
		phonePaint = new Paint();cameraPaint = new Paint();
		// Shortcut icons draw at 180 of 255 opacity.
		contactsPaint.setAlpha(180);messagesPaint.setAlpha(180);browserPaint.setAlpha(180);
		phonePaint.setAlpha(180);cameraPaint.setAlpha(180);
	}

	/**
	 * Draws from back to front: the background in screen pixels, then glow and ray and the header
	 * text, then within a canvas scaled by scaleX/scaleY the pointer, rotated body, shortcuts,
	 * faded body copy and inner face. Each save is matched by a restore.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap, backgroundOffsetX, 0, null);
		if(alpha!=0){
			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvas.save();
			// As progress falls from 2 to 0 the blue layer grows from scale 1 to 1.2 and the ray
			// from 0 to 10, both around the dial centre.
			float alphaScale=1 + (float)(2-progress)/10;
			canvas.scale(alphaScale, alphaScale, centerX/scaleX, centerY/scaleY);
			alphaPaint.setAlpha(alpha);
			canvas.drawBitmap(blueBitmap, blueOffsetX, 0, alphaPaint);
			canvas.restore();
			canvas.save();
			float raysize=(2-progress)*5;
			canvas.scale(raysize, raysize, centerX/scaleX, centerY/scaleY);
			rayPaint.setAlpha(alpha);
			canvas.drawBitmap(rayBitmap, rayX, rayY, rayPaint);
			canvas.restore();
			canvas.restore();
		}
		canvas.drawText(timeFormat.format(new Date()), this.scaleToScreenWidth(20), this.scaleToScreenWidth(100), bigTextPaint);//显示时间
		canvas.drawText(dateFormat.format(new Date()), this.scaleToScreenWidth(20), this.scaleToScreenWidth(160), textPaint);//显示日期
		canvas.drawText(batteryText, this.scaleToScreenWidth(20), this.scaleToScreenWidth(200), textPaint);//显示电池电量
		canvas.drawText(operatorName, this.scaleToScreenWidth(340), this.scaleToScreenWidth(50), textPaint);//显示运营商
		
		//画指针
		canvas.save();
		// This scale stays in force until the final restore, so everything through the inner face
		// is drawn in blue-bitmap space.
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(pointBitmap, pointX, pointY, bodyPaint);
		
		//画转盘
		canvas.save();
		// rotation is in degrees about the dial centre, converted into the scaled space.
		canvas.rotate(rotation, centerX/scaleX, centerY/scaleY);
		canvas.drawBitmap(bodyBitmap, bodyX, bodyY, bodyPaint);
		canvas.restore();
		
		//需要显示快捷方式时
		if(showShortcuts){
			canvas.drawBitmap(contactsIcon, contactsX/scaleX, contactsY/scaleY, contactsPaint);
			canvas.drawBitmap(messagesIcon,  messagesX/scaleX, messagesY/scaleY, messagesPaint);
			canvas.drawBitmap(browserIcon, browserX/scaleX, browserY/scaleY, browserPaint);
			canvas.drawBitmap(phoneIcon, phoneX/scaleX , phoneY/scaleY, phonePaint);
			canvas.drawBitmap(cameraIcon, cameraX/scaleX, cameraY/scaleY, cameraPaint);
		}
		
		//指针淡入效果
		canvas.save();
		canvas.rotate(rotation, centerX/scaleX, centerY/scaleY);
		// The faded body copy grows as progress falls, to scale 2 at progress 1; it stays
		// invisible while hiddenPaint's alpha remains the 0 set in the constructor.
		float bodyScale=3 - progress;
		canvas.scale(bodyScale, bodyScale, centerX/scaleX, centerY/scaleY);
		canvas.drawBitmap(bodyBitmap, bodyX, bodyY, hiddenPaint);
		canvas.restore();
		
		//画表芯
		canvas.drawBitmap(innerBitmap, pivotX/scaleX - innerBitmap.getWidth()/2f, pivotY/scaleY - innerBitmap.getHeight()/2f,null);
		// Closes the scaled save opened before the pointer.
		canvas.restore();
	}
}
