/*
 * Keeps X and Y touch-sample trails in step with pointer events and fits a polynomial of degree at
 * most two to sample points. updateTrail resets both trails on press, appends every historical and
 * current position while the pointer is not released, and records each event's time for the
 * release check. polyFit orthonormalises a Vandermonde basis by Gram-Schmidt into Q and R, then
 * back-substitutes into the caller's array, with dotProduct supplying each inner product.
 */
package app.curve

import app.checks.Requirements
import app.geometry.Offsets
import app.locale.GameViewModel
import app.support2.fillAllNulls
import app.touch.TouchChange
import app.touch.TouchChanges
import kotlin.math.sqrt

abstract class CurveUtils { companion object {
      @JvmStatic
      fun updateTrail(_last_t: GameViewModel, _t: TouchChange, screenMaxWH: Long) {
          val trailX = _last_t.xTrail as FileTask
          val trailY = _last_t.yTrail as FileTask

          // A new press starts fresh trails, so samples from an earlier gesture never mix with
          // this one.
          if (TouchChanges.changedToDown(_t)) {
            trailX.samples.fillAllNulls()
            trailX.index = 0
            trailY.samples.fillAllNulls()
            trailY.index = 0
            _last_t.lastMoveTime = 0
          }
          if (!TouchChanges.changedToUp(_t)) {
            // Batched history points go in before the current position, so timestamps within the
            // trail stay in order.
            for (point in _t.history ?: emptyList()) {
              val ts = point.timeMillis
              val f = Offsets.translate(point.position, screenMaxWH)
              // Packed position: x in the high 32 bits, y in the low 32 bits
              trailX.addSample(Float.fromBits((f shr 32).toInt()), ts)
              trailY.addSample(Float.fromBits((f and 0xffffffffL).toInt()), ts)
            }
            val f = Offsets.translate(_t.position, screenMaxWH)
            trailX.addSample(Float.fromBits((f shr 32).toInt()), _t.timeMillis)
            trailY.addSample(Float.fromBits((f and 0xffffffffL).toInt()), _t.timeMillis)
          }
          // A release more than 40 ms after the previous event drops the trails; last event at
          // 1000 and release at 1050 gives 50 > 40, so both are cleared.
          if (TouchChanges.changedToUp(_t) && _t.timeMillis - _last_t.lastMoveTime > 40L) {
            trailX.samples.fillAllNulls()
            trailX.index = 0
            trailY.samples.fillAllNulls()
            trailY.index = 0
            _last_t.lastMoveTime = 0
          }
          _last_t.lastMoveTime = _t.timeMillis
      }

      @JvmStatic
      fun dotProduct(a: FloatArray, b: FloatArray): Float {
          var sum = 0f
          for (i in a.indices) {
              sum += a[i] * b[i]
          }
          return sum
      }

      @JvmStatic
      fun polyFit(x: FloatArray, y: FloatArray, n: Int, outCoeffs: FloatArray) {
          if (n == 0) {
              Requirements.fail("At least one point must be provided")
          }

          val degree = 2
          // The point count caps the degree: n = 1 gives m = 0 (a constant), n = 2 a line, three
          // or more a quadratic.
          val m = if (degree >= n) n - 1 else degree

          // Build Vandermonde matrix in transposed form (rows as polynomial degrees)
          val V = Array(m + 1) { FloatArray(n) }
          for (i in 0 until n) {
              V[0][i] = 1f
              for (j in 1..m) {
                  V[j][i] = V[j - 1][i] * x[i]
              }
          }

          // Gram-Schmidt orthogonalization
          val Q = Array(m + 1) { FloatArray(n) }
          val R = Array(m + 1) { FloatArray(m + 1) }

          for (i in 0..m) {
              val q = Q[i]
              // Initialize q with V's row
              q.indices.forEach { k -> q[k] = V[i][k] }
              // Subtract projections onto previous vectors
              for (j in 0 until i) {
                  val qj = Q[j]
                  val projection = dotProduct(q, qj)
                  for (k in 0 until n) {
                      // Each projection uses q as already reduced by the earlier rows, leaving it
                      // orthogonal to every previous Q row.
                      q[k] -= qj[k] * projection
                  }
              }
              // Normalize
              var norm = sqrt(dotProduct(q, q))
              // The clamp keeps the division finite when a row collapses, for instance when all x
              // values are equal.
              if (norm < 1e-6f) norm = 1e-6f // Manual epsilon check
              val invNorm = 1f / norm
              for (k in 0 until n) {
                  q[k] *= invNorm
              }
              // Compute R[i] entries for j >= i
              val Ri = R[i]
              for (j in 0..m) {
                  Ri[j] = if (j < i) 0f else dotProduct(q, V[j])
              }
          }

          // Backward substitution for R * coeffs = Q^T * y
          for (i in m downTo 0) {
              var sum = dotProduct(Q[i], y)
              val Ri = R[i]
              for (j in m downTo i + 1) {
                  sum -= Ri[j] * outCoeffs[j]
              }
              outCoeffs[i] = sum / Ri[i]
          }
      }
  }
}
