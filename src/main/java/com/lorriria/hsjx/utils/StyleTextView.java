/*
 * Draws outlined text by keeping a second TextView behind this one. The second view copies this
 * one's layout params, measure and layout, and is drawn first with a thick black fill-and-stroke
 * paint. This view then paints its own text on top. Both use the fonts/Zyzy.ttf asset.
 */
package com.lorriria.hsjx.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriria.hsjx.R;

public class StyleTextView extends TextView{
	 private TextView backGroundText   =   null;   
	 public StyleTextView(Context context, AttributeSet attrs, int defStyle) {   
	  super(context, attrs, defStyle);   
	  backGroundText= new TextView(context,attrs,defStyle);   
	 }   
	 @Override
	 public void setTypeface(Typeface tf) {    
	     // The requested typeface is ignored, and every call loads fonts/Zyzy.ttf from assets
	     // instead.
	     super.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Zyzy.ttf"));   
	 }   
    /**
     * Passes a null AttributeSet to the two-argument constructor, which uses default style 0.
     */
    public StyleTextView(Context context) {   
	  this(context, null);   
    } 
     
   
    @Override   
    public void setLayoutParams(ViewGroup.LayoutParams params) {   
  
         this.backGroundText.setLayoutParams(params);   
         super.setLayoutParams(params);   
  }
   
  @Override 
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){ 
	  CharSequence bt =this.backGroundText.getText(); 
	  CharSequence t = this.getText(); 
	  // Copies the text only when it differs, so the outline follows setText changes.
	  // postInvalidate queues a redraw with the new text.
	  if(!(bt!=null&&bt.equals(t))){ 
		 this.backGroundText.setText(this.getText()); 
		 this.postInvalidate(); 
   } 
      // Measuring the background with the same specs keeps it the same size as this view.
      this.backGroundText.measure(widthMeasureSpec, heightMeasureSpec); 
      super.onMeasure(widthMeasureSpec, heightMeasureSpec); 

  } 
  @Override 
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Both views get the same bounds, so the outline sits under the foreground glyphs.
      this.backGroundText.layout(left, top, right, bottom); 
      super.onLayout(changed, left, top, right, bottom); 
  }
  @Override 
  protected void onDraw(Canvas canvas) { 
      // init runs before every draw, so the stroke paint, font, color, gravity and text are
      // reapplied each time.
      this.init(canvas); 
      this.backGroundText.draw(canvas); 
      super.onDraw(canvas); 
  } 
  public void init(Canvas canvas) {   
      try{
    	 backGroundText.setText("");   
         backGroundText.draw(canvas);   
         backGroundText.setText(this.getText());   
         TextPaint paint = backGroundText.getPaint();
         paint.setStrokeWidth(8); //设置描边宽度   
         paint.setStyle(Paint.Style.FILL_AND_STROKE); //对文字描边并填充   
         backGroundText.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Zyzy.ttf"));   
         backGroundText.setTextColor(this.getResources().getColor(R.color.modo_black));
         backGroundText.setGravity(this.getGravity());
      }catch(RuntimeException e){
    	  e.printStackTrace();
      }
  } 
  public StyleTextView(Context context, AttributeSet attrs) { 
	  
      super(context, attrs,0); 
      this.backGroundText= new TextView(context,attrs,0); 
     
        
  } 


  
}
