/*
 * Paints a simple line chart into a bitmap and installs it as a panel's background. A caller
 * prepares a _linedata with Initialize or _initline, appends points in X order with _addpoint,
 * fills a _graph with the title, axis names, Y range, interval and axis colour, and then calls
 * _drawchart. _drawchart reads these fields and keeps nothing between calls, so every call
 * repaints the whole chart from the current points.
 */
package telrevio.pviv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class charts {
public static class _linedata{
public boolean IsInitialized;
public PanelWrapper Target;
public int LineColor;
public ArrayList<_pointdata> Points;
public void Initialize() {
IsInitialized = true;
Target = null;
LineColor = 0;
Points = new ArrayList<_pointdata>();
}
}
public static class _pointdata{
public String X;
public float Y;
public boolean ShowTick;
}
public static class _graph{
public boolean IsInitialized;
public String Title;
public String XAxis;
public String YAxis;
public float YStart;
public float YEnd;
public float YInterval;
public int AxisColor;
public void Initialize() {
IsInitialized = true;
Title = "";
XAxis = "";
YAxis = "";
YStart = 0f;
YEnd = 0f;
YInterval = 0f;
AxisColor = 0;
}
}
/**
 * Replaces Points with a new empty list, so a second call drops every point added before it;
 * Target stays as it was.
 */
public static String  _initline(BA _ba,_linedata _ld,int _color) throws Exception{
_ld.LineColor = _color;
_ld.Points = new ArrayList<_pointdata>();
return "";
}
/**
 * Needs Points to be a list already, from Initialize or _initline; the order of calls alone fixes
 * each point's place along X.
 */
public static String  _addpoint(BA _ba,_linedata _ld,String _x,float _y,boolean _showtick) throws Exception{
_pointdata _p = null;
_p = new _pointdata();
_p.X = _x;
_p.Y = _y;
_p.ShowTick = _showtick;
_ld.Points.add(_p);
return "";
}
/**
 * Paints the chart as the Target panel's background, at the size the panel was added with. The
 * points stand at even steps along X, labelled with their texts; Y runs from YStart at the X axis
 * to YEnd at the top of the plot.
 */
public static String  _drawchart(BA _ba,_graph _g,_linedata _ld,int _backcolor) throws Exception{
int _width = 0;
int _height = 0;
float _left = 0f;
float _right = 0f;
float _top = 0f;
float _bottom = 0f;
float _xstep = 0f;
float _x = 0f;
float _y = 0f;
int _labelevery = 0;
int _lines = 0;
int _i = 0;
Bitmap _bmp = null;
Canvas _cvs = null;
Paint _paint = null;
Path _path = null;
// The bitmap takes the layout params' size, not the measured one, so the panel must have been
// added with a fixed positive width and height; createBitmap rejects zero or negative values such
// as MATCH_PARENT.
_width = _ld.Target.getObject().getLayoutParams().width;
_height = _ld.Target.getObject().getLayoutParams().height;
_bmp = Bitmap.createBitmap(_width,_height,Bitmap.Config.ARGB_8888);
_cvs = new Canvas(_bmp);
_cvs.drawColor(_backcolor);
_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
_paint.setTextSize(Common.DipToCurrent((int) (12)));
_left = Common.DipToCurrent((int) (45));
_right = _width-Common.DipToCurrent((int) (10));
_top = Common.DipToCurrent((int) (30));
_bottom = _height-Common.DipToCurrent((int) (40));
// title above the plot, X axis name below the labels, Y axis name turned along the axis
_paint.setColor(_g.AxisColor);
_paint.setTextAlign(Paint.Align.CENTER);
_cvs.drawText(_g.Title,_width/(float)2,Common.DipToCurrent((int) (20)),_paint);
_cvs.drawText(_g.XAxis,(_left+_right)/2,_height-Common.DipToCurrent((int) (6)),_paint);
_cvs.save();
// Rotating by -90 degrees about the text's own anchor makes the Y axis name read upward; save and
// restore keep the rotation off everything drawn afterwards.
_cvs.rotate(-90,Common.DipToCurrent((int) (12)),(_top+_bottom)/2);
_cvs.drawText(_g.YAxis,Common.DipToCurrent((int) (12)),(_top+_bottom)/2,_paint);
_cvs.restore();
// Y gridlines with their values, every YInterval from YStart to YEnd
_lines = (int) (Math.floor((_g.YEnd-_g.YStart)/(double)_g.YInterval+1e-6));
_paint.setTextAlign(Paint.Align.RIGHT);
for (_i = 0; _i <= _lines; _i++) {
_y = _bottom-(_i*_g.YInterval)/(_g.YEnd-_g.YStart)*(_bottom-_top);
_paint.setColor(Color.LTGRAY);
_cvs.drawLine(_left,_y,_right,_y,_paint);
_paint.setColor(_g.AxisColor);
_cvs.drawText(BA.NumberToString(_g.YStart+_i*_g.YInterval),_left-Common.DipToCurrent((int) (4)),_y+Common.DipToCurrent((int) (4)),_paint);
}
_cvs.drawLine(_left,_top,_left,_bottom,_paint);
_cvs.drawLine(_left,_bottom,_right,_bottom,_paint);
// X labels from the points' texts, as many as fit side by side
_xstep = (_right-_left)/Math.max(1,_ld.Points.size()-1);
// Each label is taken to be no wider than "00.0" plus a 4 dip gap at this text size: 28 px of
// label over a 10 px step gives 3, so only every third point gets its X text, while wide steps
// give 1.
_labelevery = (int) (Math.ceil((_paint.measureText("00.0")+Common.DipToCurrent((int) (4)))/_xstep));
_paint.setTextAlign(Paint.Align.CENTER);
_path = new Path();
for (_i = 0; _i <= _ld.Points.size()-1; _i++) {
_x = _left+_i*_xstep;
_y = _bottom-(_ld.Points.get(_i).Y-_g.YStart)/(_g.YEnd-_g.YStart)*(_bottom-_top);
if (_i%_labelevery==0) {
_cvs.drawText(_ld.Points.get(_i).X,_x,_bottom+Common.DipToCurrent((int) (16)),_paint);}
if (_ld.Points.get(_i).ShowTick) {
_cvs.drawLine(_x,_bottom,_x,_bottom+Common.DipToCurrent((int) (4)),_paint);}
if (_i==0) {
_path.moveTo(_x,_y);}
else {
_path.lineTo(_x,_y);}
}
// the line through the points in its colour
_paint.setColor(_ld.LineColor);
_paint.setStyle(Paint.Style.STROKE);
_paint.setStrokeWidth(Common.DipToCurrent((int) (2)));
_cvs.drawPath(_path,_paint);
_ld.Target.getObject().setBackground(new BitmapDrawable(_ba.context.getResources(),_bmp));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
