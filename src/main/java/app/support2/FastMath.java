package app.support2;

public abstract class FastMath {
    // Bit-level initial estimate of the cube root, refined by two Newton steps.
    public static final float cubeRoot(float value) {
        float estimate = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(value) & 0x1ffffffffL) / 3) + 709952852);
        // Newton step for x³ = v: x − (x − v/x²)/3. 0.33333334f is the float nearest 1/3.
        float refined = estimate - ((estimate - (value / (estimate * estimate))) * 0.33333334f);
        return refined - ((refined - (value / (refined * refined))) * 0.33333334f);
    }
}
