/*
 * Keeps a horizontal row of day tiles in step with a trip's list of days. Tiles are added,
 * removed, selected and reordered by drag and drop inside a LinearLayout wrapped in a
 * HorizontalScrollView. Each removal and each drop ends in updateTripDays, which renumbers and
 * redates every tile from the trip's start date and rebuilds the trip's day list in tile order.
 * The touch listener records the touched tile in draggedView and hands the event to the supplied
 * GestureDetector, and createShadowBuilder later builds the drag shadow from that recorded view.
 * The drag listener forwards drag events to handleDragEvent only while editable is false.
 */
package app.trip.detail;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tordeno.entity.XMLTripDayVO;
import com.tordeno.entity.XMLTripVO;
import com.tordeno.trips.list.WidgetDayTripTop;

import app.util.AppUtils;
import app.util.TrackingHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TripDayDragHelper {

    public LinearLayout container;
    public Activity activity;
    public GestureDetector gestureDetector;
    public HorizontalScrollView scrollView;
    public View draggedView;
    public XMLTripVO trip;
    /**
     * editable is passed to every setSelectedState and setDateVisible call, and it also gates the
     * drag listener.
     */
    public boolean editable = false;

    public TripDayDragHelper(Activity activity, LinearLayout container, GestureDetector gestureDetector, HorizontalScrollView scrollView, XMLTripVO trip, boolean editable) {

        this.activity = activity;
        this.container = container;
        this.gestureDetector = gestureDetector;
        this.scrollView = scrollView;
        this.trip = trip;
        this.editable = editable;
    }

    /**
     * ViewGroup.getChildAt yields null for an index outside the child range, and that null is
     * returned as is. A child that is not a tile makes the cast throw; the exception is printed
     * and null is returned.
     */
    public WidgetDayTripTop getDayAt(int index) {

        WidgetDayTripTop day = null;

        try {
            day = (WidgetDayTripTop) container.getChildAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * The tile's labels first come from the passed dayIndex and date, not from its position, and
     * updateTripDays later overwrites them by position. addAtEnd both appends the tile and turns
     * on its plus mode.
     */
    public WidgetDayTripTop addDay(boolean addAtEnd, int dayIndex, String dateStr, int displayNumber, boolean selected, XMLTripDayVO tripDayVO) {

        WidgetDayTripTop widgetDay = new WidgetDayTripTop(activity, null);

        widgetDay.dayNumber = displayNumber;
        widgetDay.dayIndex = dayIndex;
        widgetDay.dateValue = dateStr;
        widgetDay.tripDay = tripDayVO;

        bindDayLabels(widgetDay);
        widgetDay.setPlusMode(addAtEnd);
        attachListeners(widgetDay);
        widgetDay.setSelectedState(selected, editable);

        if (addAtEnd) {
            container.addView(widgetDay);
        } else {
            // The day is inserted before a trailing plus tile, or after every existing child when
            // there is none, so the plus tile stays last.
            int index = getDayCount();
            // Example: tiles A, B and a plus tile give a count of 3, and child 2 is the plus tile,
            // so the index drops to 2 and the new tile lands between B and the plus tile. With no
            // children, getDayAt(-1) returns null and the tile goes to index 0.
            WidgetDayTripTop lastDay = getDayAt(index - 1);
            if (lastDay != null && lastDay.isPlusEnabled()) {
                index--;
            }
            container.addView(widgetDay, index);
        }

        return widgetDay;
    }

    public void removeAllDays() {
        container.removeAllViews();
    }

    public int getDayCount() {

        return container.getChildCount();
    }

    /**
     * Drops the selected tile's day from the trip's list, removes the tile and renumbers. An
     * exception is printed, and the remaining steps are then skipped.
     */
    public void removeSelectedDay() {
        try {
            int index = getSelectedIndex();
            if (index > -1) {
                WidgetDayTripTop dayTop = getSelectedDay();
                if (dayTop != null) {
                    if (dayTop.tripDay != null) {
                        trip.getListTripDays().remove(dayTop.tripDay);
                    }


                }
                container.removeViewAt(index);
                // Selection moves to the previous day, or to the new first day when the first was
                // removed; with no day left, none is selected.
                if (getDayCount() > 0) {
                    // Example: with four tiles and index 2 removed, tile 1 becomes selected. With
                    // index 0 removed, the tile that slid into index 0 becomes selected.
                    int previousIndex = index - 1;
                    if (previousIndex >= 0) {
                        getDayAt(previousIndex).setSelectedState(true, editable);
                    } else {
                        getDayAt(index).setSelectedState(true, editable);
                    }
                }
                // Renumbering runs after the removal, so the remaining tiles and trip days get
                // consecutive numbers and dates from the start date.
                updateTripDays(trip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void scrollToEnd() {

        // fullScroll runs on the UI thread 300 ms after this call, not at once.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 300);
    }

    public void unselectAll() {

        // Assumes every child is a tile, because a null from getDayAt here would throw.
        int dayCount = getDayCount();

        for (int i = 0; i < dayCount; i++) {
            WidgetDayTripTop dayTop = getDayAt(i);
            dayTop.setSelectedState(false, editable);
        }
    }

    public WidgetDayTripTop getSelectedDay() {

        int index = getSelectedIndex();
        WidgetDayTripTop day = null;

        if (index > -1) {
            day = getDayAt(index);
        }
        return day;
    }

    /**
     * Returns the index of the first selected tile, or -1 when nothing is selected or there are no
     * children. getSelectedDay and removeSelectedDay treat -1 as no selection.
     */
    public int getSelectedIndex() {

        int index = -1;
        int dayCount = getDayCount();

        for (int i = 0; i < dayCount; i++) {
            if (getDayAt(i) != null) {
                WidgetDayTripTop dayTop = getDayAt(i);

                if (dayTop.isSelected()) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Nudges the scroll by 12 px when the view comes within 150 px of either visible edge. It runs
     * on every drag-location event, so a held drag keeps scrolling. Example: width 1000, scrollX
     * 200 and right 1100; 1100 exceeds 200 + 1000 - 150 = 1050, so the row scrolls 12 px right.
     */
    public final void keepVisible(View draggedView) {
        int left = draggedView.getLeft();
        int right = draggedView.getRight();
        int width = scrollView.getMeasuredWidth();
        int scrollX = scrollView.getScrollX();
        int scrollPadding = 150;

        if (right > scrollX + width - scrollPadding) {
            scrollView.smoothScrollBy(12, 0);
        }

        if (left < scrollX + scrollPadding) {
            scrollView.smoothScrollBy(-12, 0);
        }
    }

    /**
     * The tile at position i gets dayIndex i + 1 and the start date plus i days, and position 0
     * takes the start date as is. Tiles whose tripDay is null are relabelled but left out of the
     * rebuilt list.
     */
    public final void updateTripDays(XMLTripVO trip) {

        ArrayList<XMLTripDayVO> listDays = new ArrayList<>();

        String startDate = trip.getStartDate();
        int count = getDayCount();
        for (int i = 0; i < count; i++) {
            WidgetDayTripTop dayTop = getDayAt(i);

            String date = null;
            int index = 0;

            if (i > 0) {
                date = AppUtils.addDaysToIsoDate(startDate, i);
                index = i + 1;
            } else {
                index = i + 1;
                date = startDate;
            }

            dayTop.dayIndex = index;
            dayTop.dateValue = date;

            bindDayLabels(dayTop);

            if (dayTop.tripDay != null) {
                dayTop.tripDay.setDayNumber(i + 1);
                dayTop.tripDay.setDate(dayTop.dateValue);
                listDays.add(dayTop.tripDay);
            }
            // The same list is set on every pass, so after the loop the trip holds every non-null
            // day in tile order. With no tiles the loop never runs, and the trip's list is left
            // unchanged.
            trip.setListTripDays((listDays));
        }
    }

    public final WidgetDayTripTop bindDayLabels(WidgetDayTripTop dayTop) {

        dayTop.setDayNumberText(dayTop.dayIndex);
        dayTop.setDateText(dayTop.dateValue);

        return dayTop;
    }

    public final void handleDragEvent(View v, DragEvent event) {

        // The local state is the tile being dragged, and v is the tile receiving this event. An
        // event without local state is ignored.
        WidgetDayTripTop view1 = (WidgetDayTripTop) event.getLocalState();
        WidgetDayTripTop view2 = (WidgetDayTripTop) v;
        if (view1 == null) {
            return;
        }

        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                // The dragged tile's date is hidden for the drag and shown again on drop and on
                // drag end.
                deselectDay(view1);
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // Moves the dragged tile into the hovered tile's slot unless the hovered tile is a
                // plus tile, which keeps the plus tile last. The dragged tile is removed before
                // reinsertion, so dragging right lands it after the target and dragging left lands
                // it before. Example: A, B, C with A dragged onto C gives B, C, A, and C dragged
                // onto A gives C, A, B.
                if (!view2.isPlusEnabled()) {
                    int count = getDayCount();
                    for (int i = 0; i < count; i++) {
                        View child = container.getChildAt(i);

                        if (child == view2) {
                            container.removeView(view1);
                            container.addView(view1, i);
                            break;
                        }
                    }
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                keepVisible(view2);
                break;

            case DragEvent.ACTION_DROP:
                // Only a drop marks the trip modified and renumbers. A drag that ends without a
                // drop keeps the moved order in the row but does not call updateTripDays.
                selectDay(view1);
                trip.setModifiedTrip(true);
                updateTripDays(trip);
                TrackingHelper.trackScreen("TRIP_MOVE_DAY");
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                selectDay(view1);
                break;
        }
    }


    public final void selectDay(WidgetDayTripTop dayTop) {
        dayTop.setDateVisible(true, editable);
    }

    public final void deselectDay(WidgetDayTripTop dayTop) {
        dayTop.setDateVisible(false, editable);
    }

    public final void attachListeners(WidgetDayTripTop day) {

        day.setOnTouchListener(touchListener);
        day.setOnDragListener(dragListener);

    }

    public View.DragShadowBuilder createShadowBuilder() {

        // Uses the view last recorded by the touch listener, so it needs a touch on the tile being
        // dragged first.
        return new ScaledShadowBuilder(draggedView);
    }

    /**
     * Draws the shadow at 1.3 times the view's size and holds the view only through a weak
     * reference.
     */
    public class ScaledShadowBuilder extends View.DragShadowBuilder {

        public final WeakReference<View> viewRef;

        public ScaledShadowBuilder(View v) {

            super(v);
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(1.3f, 1.3f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            final View view = viewRef.get();
            // Example: a 100 x 80 view gives a 130 x 104 shadow with the touch point at 65, 52. If
            // the view has been collected, neither point is set.
            if (view != null) {
                // Define o tamanho da sombra com base na escala
                shadowSize.set((int) (view.getWidth() * 1.3f), (int) (view.getHeight() * 1.3f));
                // Centraliza o toque na sombra
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }
        }
    }

    public View.OnDragListener dragListener = new View.OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Events are handled and consumed only while editable is false. Otherwise false is
            // returned, and a false answer to the start event stops this tile from receiving the
            // rest of that drag.
            if (!editable) {
                handleDragEvent(v, event);
                return true;
            }
            return false;
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touched tile is recorded before the gesture detector runs, so
            // createShadowBuilder has it when a drag begins from this gesture.
            draggedView = v;
            return gestureDetector.onTouchEvent(event);
        }
    };
}
