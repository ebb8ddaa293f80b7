precision mediump float;
uniform sampler2D s_texture;
uniform vec2 direction;
varying vec2 textureCoord;
void main() {
  vec4 sum = vec4(0.0);
  for (int i = 0; i < 8; i++) {
    sum += texture2D(s_texture, abs(textureCoord - 0.5) * -1.0 + 0.5 + direction * float(i)) * 0.125;
  }
  gl_FragColor = sum;
}
