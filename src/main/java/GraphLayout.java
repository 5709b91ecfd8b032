/*
 * Computes a force-directed layout for LabelBox vertices joined by EdgeRenderer edges inside a
 * fixed rectangle. restart must come first: it resets the iteration count, scatters the vertices
 * and enables step. Each step repels close vertex pairs, pulls the ends of each edge, recomputes a
 * cooling rate that falls as iterations grow, limits each move by it and pulls stray vertices back
 * inside the bounds. step and restart share one lock.
 */
import java.util.Vector;

public class GraphLayout
{
    private double iteration = 1.0;
    private double scale;
    private double temperature;
    private double baseTemperature;
    private double coolingRate = 100.0;
    private double attractionFactor;
    private double springLength;
    private double repulsionFactor;
    private double repulsionExponent;
    private boolean started = false;
    
    private java.util.Vector vertices;
    private java.util.Vector edges;
    /**
     * These counts are fixed at construction, so step does not visit vertices or edges added to
     * the vectors later.
     */
    private int vertexCount;
    private int edgeCount;

    private double maxX;
    private double minX;
    private double maxY;
    private double minY;

    /**
     * Find minimum energy location of the system.
     */
    public synchronized boolean step()
    {
        if (!started) return false;
        // A null or empty vertex list still counts as a completed step and returns true.
        if (this.vertices == null || this.vertices.size() == 0) return (true);

        // For each vertex in the graph, update our knowledge of where it can
        // move next.
        for (int i = 0; i < this.vertexCount; i++)
        {
            LabelBox first;
            first = (LabelBox)this.vertices.elementAt(i);
            first.resetVelocity();

            for (int j = 0; j < this.vertexCount; j++)
            {
                LabelBox second;
                second = (LabelBox)this.vertices.elementAt(j);

                if (second == first)
                {
                    continue;
                }

                double deltax = second.x - first.x;
                double deltay = second.y - first.y;
                double square = deltax * deltax + deltay * deltay;

                // Coincident vertices would give a zero distance, so their squared distance is
                // taken as 1.
                if (square < 0.00001)
                {
                    square = 1.0;
                }

                double distance = Math.sqrt(square);

                // The coefficient of repulsion [ k * k ] is very high since the
                // repulsion grows without bounds with 1/distance.
                if (distance < 3.0 * this.scale)
                {
                    if (distance < 0.00001)
                    {
                        distance = 0.0001;
                    }

                    // Repulsion is repulsionFactor·scale² divided by distance to the power
                    // repulsionExponent + 1. For example, factor 1, scale 10, exponent 1 and
                    // distance 5 give 100/25 = 4. Only pairs closer than 3·scale get it, and both
                    // orders of each pair are visited.
                    double repulsion = 1.0 / distance
                        * (this.repulsionFactor * (this.scale * this.scale) /
                            Math.pow(distance, this.repulsionExponent));                            
                    first.steerToward(second, repulsion);
                }
            }
        }

        // Adjust positions by amounts dependent on the edges.
        for (int i = 0; i < this.edgeCount; i++)
        {
            EdgeRenderer edge = null;
            edge = (EdgeRenderer)this.edges.elementAt(i);

            LabelBox first;
            first = edge.getStart();

            LabelBox second = null;
            second = edge.getEnd();

            double deltax = second.x - first.x;
            double deltay = second.y - first.y;
            double square = deltax * deltax + deltay * deltay;

            if (square < 0.000001)
            {
                square = 1.0;
            }

            double distance = Math.sqrt(square);

            if (distance > 0.00001)
            {
                // Both ends get the same amount, minus attraction(distance) over distance, each
                // steered relative to the other.
                second.steerToward(first, -1.0 / distance
                    * this.attraction(distance));
                first.steerToward(second, -1.0 / distance
                    * this.attraction(distance));
            }
        }

        // As the iterations go on, lower the rate at which the
        // vertices are moving.
        double it = this.iteration;
        // rate = temperature/20/(1 + e^(iteration/8 − 5)) + baseTemperature. At iteration 40 this
        // is temperature/40 + base, and at iteration 80 it is about temperature/2980 + base.
        this.setCoolingRate(this.temperature / 20.0 /
            (1.0 + Math.exp(it / 8.0 - 5.0)) + this.baseTemperature);

        // The work is done, actually update our knowledge of where each vertex is
        // now located.
        for (int i = 0; i < this.vertexCount; i++)
        {
            LabelBox vertex =
                (LabelBox)this.vertices.elementAt(i);
            double speed = vertex.getSpeed();

            if (speed > 0.00001)
            {
                // The factor is 1 when speed is at most coolingRate and coolingRate/speed
                // otherwise. For example, speed 10 and rate 2 give 0.2.
                vertex.move(1.0 /
                    speed * min(speed, this.coolingRate));
            }

            else
            {
                vertex.move((1.0/0.00002) * min(0.00002, this.coolingRate));
            }

            // The offsets passed here aim 20 units inside maxX or maxY, or 10 units inside minX or
            // minY.
            if (vertex.x > this.maxX)
            {
                vertex.moveX(this.maxX - vertex.x - 20);
            }

            if (vertex.x < this.minX)
            {
                vertex.moveX(this.minX - vertex.x + 10);
            }

            if (vertex.y > this.maxY)
            {
                vertex.moveY(this.maxY - vertex.y - 20);
            }

            if (vertex.y < this.minY)
            {
                vertex.moveY(this.minY - vertex.y + 10);
            }
        }

        this.iteration++;

        return(true);
    }

    public synchronized void restart()
    {
        iteration = 1.0;
        randomizePositions();
        started = true;        
    }

    public void setBaseTemperature(double d)
    {
        baseTemperature = d;
    }

    public void setScale(double d)
    {
        attractionFactor = d;
    }

    public void setSpringLength(double length)
    {
        springLength = length;
    }

    public void setRepulsionFactor(double d)
    {
        repulsionFactor = d;
    }

    public void setRepulsionExponent(double e)
    {
        repulsionExponent = e;
    }

    /**
     * The arguments map in order: k to temperature, mx/mx2 to maxX/minX, my/my2 to maxY/minY, then
     * base, force (attractionFactor), length (springLength), f, pe and s (scale). Neither vector
     * may be null.
     */
    public GraphLayout(Vector v, Vector e, double k, double mx, double mx2,
        double my, double my2, double base, double force, double length, double f,
        double pe, double s)
    {
        vertices = v;
        vertexCount = vertices.size();

        edges = e;
        edgeCount = edges.size();

        temperature = k;

        maxX = mx;
        minX = mx2;
        maxY = my;
        minY = my2;

        baseTemperature = base;
        attractionFactor = force;
        springLength = length;
        repulsionFactor = f;
        repulsionExponent = pe;
        scale = s;
    }

    /**
     * Assigns random initial positions to all vertices.
     */
    protected void randomizePositions()
    {
        double width = maxX - minX;
        double height = maxY - minY;

        for (int i = 0; i < vertexCount; i++)
        {
            LabelBox vertex;
            vertex = (LabelBox)vertices.elementAt(i);
            // Random offsets from minX and minY are truncated to whole numbers below width and height.
            vertex.x = (int)minX + (int)(Math.random() * width);
            vertex.y = (int)minY + (int)(Math.random() * height);
        }
    }

    private static double min(double x, double y)
    {
       if (x < y)
       {
          return(x);
       }
       
       else
       {
          return(y);
       }
    }

    /**
     * Returns the attractive force.
     */
    private double attraction(double distance)
    {
        // For example, attractionFactor 2, springLength 2, distance 3 and scale 6 give 2·9/6 = 3.
        return (attractionFactor * Math.pow(distance, springLength) / scale);
    }

    /**
     * step recomputes the rate before moving vertices, so a value set here never reaches a step's
     * moves.
     */
    public void setCoolingRate(double d)
    {
        coolingRate = d;
    }
}
