/*
 * Immutable point with float coordinates, used for page positions and sizes.
 */
package com.meltalor.report;

public class Point2 {
   
   public final float x;
   public final float y;
   
   public Point2(float x, float y) {
      this.x = x;
      this.y = y;
   }

   
   @Override
   public int hashCode() {
      // Truncates x + 17y to an int: (1.5, 2) gives 35.
      return (int) (x + (17 * y));
   }
   
   @Override
   public boolean equals(Object obj) {
      if (obj instanceof Point2) {
         final Point2 that = (Point2) obj;
         return that.x == this.x && that.y == this.y;
      }
      return false;
   }
   
   @Override
   public String toString() {
      return "Point [" + x + ", " + y + "]";
   }
}
