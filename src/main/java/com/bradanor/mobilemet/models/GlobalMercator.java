package com.bradanor.mobilemet.models;

/**
 * Helper class for map projections and tile coordinate systems.
 */
public class GlobalMercator {
	public static final double ORIGIN = 20037508.342789244; // Origin offset for Mercator system (X/Y offset)
	
	public static final double[] RESOLUTIONS; // Resolutions (m/px) for zoom levels 0...21 (meters/pixel)
	
	static {
		RESOLUTIONS = new double[22];
		for(int zoom = 0; zoom <= 21; zoom++)
			RESOLUTIONS[zoom] = (2d * ORIGIN) / Math.pow(2, zoom);
	}
	
	
	/**
	 * Simple point data structure.
	 */
	public static class Point {
		public final double x, y;
		
		/**
		 * Instantiate a new Point with the given x & y coordinates.
		 * @param _x x coordinate
		 * @param _y y coordinate
		 */
		public Point(double _x, double _y) {
			this.x = _x;
			this.y = _y;
		}
		
		@Override
		public String toString() {
			return String.format("( %1$.6f, %2$.6f )", x, y);
		}
	}

	
	/**
	 * Simple LatLon data structure.
	 */
	public static class LatLon {
		public final double lat, lon;
		
		/**
		 * Instantiate a new LatLon with the given lat & lon coordinates.
		 * @param _lat latitude
		 * @param _lon longitude
		 */
		public LatLon(double _lat, double _lon) {
			this.lat = _lat;
			this.lon = _lon;
		}
		
		@Override
		public String toString() {
			return String.format("( %1$.6f, %2$.6f )", this.lat, this.lon);
		}
	}
	
	
	/**
	 * Converts TMS tile coordinates to WGS84 coordinates for the given zoom level.
	 * @param tileX tile X coordinate
	 * @param tileY tile Y coordinate
	 * @param zoom zoom level
	 * @return {@link LatLon} Lat/Lon of tile corner
	 */
	public static LatLon getTileCorner(double tileX, double tileY, int zoom) {
		if(zoom < 0)
			zoom = 0;
		else if(zoom > 21)
			zoom = 21;
		
		double res = GlobalMercator.RESOLUTIONS[zoom]; // resolution (meters / pixel) 
		
		Point p = new Point(tileX * res - GlobalMercator.ORIGIN, tileY * res - GlobalMercator.ORIGIN);
		
		double lon = (p.x / GlobalMercator.ORIGIN) * 180.0;
		double lat = (p.y / GlobalMercator.ORIGIN) * 180.0;
		lat = 180.0 / Math.PI * (2 * Math.atan( Math.exp( lat * Math.PI / 180.0)) - Math.PI / 2.0);
		
		return new LatLon(lat, lon);
	}
	
	
	/**
	 * Converts WGS84 coordinates to Tile Map Service grid coordinates for the given zoom level.
	 * @param lat latitude
	 * @param lon longitude
	 * @param zoom zoom level
	 * @return {@link Point} TMS grid coordinates - note that the X value will be a double
	 */
	public static Point getTileGridCoords(double lat, double lon, int zoom) {
		if(zoom < 0)
			zoom = 0;
		else if(zoom > 21)
			zoom = 21;
		
		// First need to convert WGS84 to WebMercator 900913
		
		// WGS84 to WebMercator X
		double mercX = lon * GlobalMercator.ORIGIN / 180.0;
		
		// WGS84 to WebMercator Y (Y is inverse mercator)
		double mercY = Math.log(Math.tan((90.0 + lat) * Math.PI / 360.0)) / (Math.PI / 180.0);
		mercY = mercY * GlobalMercator.ORIGIN / 180.0;
		
		Point p = new Point(mercX, mercY);

		// Copy and set as mercator coords
		double x = p.x, y = p.y;
		
		// Move the coordinate system to the top left
		x += GlobalMercator.ORIGIN;
		y += GlobalMercator.ORIGIN;
		
		// Set to res m/px
		double res = GlobalMercator.RESOLUTIONS[zoom]; // resolution (meters / pixel) 
		
		x /= res;
		y /= res;
		
		p = new Point(x, y);
		
		return new Point(p.x, p.y);
	}
}
